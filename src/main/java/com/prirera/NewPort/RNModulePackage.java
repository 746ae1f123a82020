/*
 * Registers three native modules with React Native and supplies no view managers. Each call to
 * createNativeModules builds new module instances, so RNDataModule's static context ends up
 * pointing at the latest application context.
 */
package com.prirera.NewPort;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.prirera.Newport.ImpervaABPModule;
import com.prirera.Newport.LocationModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RNModulePackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNDataModule(reactContext));
        // ImpervaABPModule and LocationModule come from com.prirera.Newport, which differs in case
        // from this package.
        modules.add(new ImpervaABPModule(reactContext));
        modules.add(new LocationModule(reactContext));
        return modules;
    }
}
