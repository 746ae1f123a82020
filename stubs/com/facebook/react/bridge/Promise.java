// Stand-in for React Native's promise handed to native methods (host: its JS engine can't load on the JVM).
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
