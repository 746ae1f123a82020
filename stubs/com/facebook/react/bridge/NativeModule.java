// Stand-in for React Native's native module interface (host: its JS engine can't load on the JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
