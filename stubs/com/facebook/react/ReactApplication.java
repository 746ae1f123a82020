// Stand-in for React Native's application interface (host: its JS engine can't load on the JVM).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
