/*
 * A React Native native module that exposes only its name, under which JavaScript looks it up.
 */
package com.prirera.Newport;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Bridge module that JavaScript calls as LocationModule.
 */
public class LocationModule extends ReactContextBaseJavaModule {

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The package's module list is expected to show exactly this name.
        return "LocationModule";
    }
}
