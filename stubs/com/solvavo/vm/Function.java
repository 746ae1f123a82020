// Stand-in for the app runtime's JS function handle (host engine): the JS VM hands these in as callbacks.
package com.solvavo.vm;

public interface Function {
    Object[] execute(Object[] args) throws Exception;
}
