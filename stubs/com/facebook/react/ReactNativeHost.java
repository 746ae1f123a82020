// Stand-in for React Native's host (its JS engine can't load on the JVM): builds the modules and view managers
// of the application's packages, as the instance manager does, on one context over the application.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public List<NativeModule> createNativeModules() {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        for (ReactPackage reactPackage : getPackages()) {
            modules.addAll(reactPackage.createNativeModules(getReactContext()));
        }
        return modules;
    }

    public List<ViewManager> createViewManagers() {
        List<ViewManager> managers = new ArrayList<ViewManager>();
        for (ReactPackage reactPackage : getPackages()) {
            managers.addAll(reactPackage.createViewManagers(getReactContext()));
        }
        return managers;
    }

    private synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
        }
        return reactContext;
    }
}
