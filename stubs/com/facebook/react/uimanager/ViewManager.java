// Stand-in for React Native's view manager base class (host: its JS engine can't load on the JVM).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
