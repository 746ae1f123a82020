// Stand-in for React Native's JS callback handed to native methods (host: its JS engine can't load on the JVM).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
