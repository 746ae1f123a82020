/*
 * Exposes one promise-based method to JavaScript under the module name returned by getName. It
 * reads a token from the static protection object held by MainApplication and resolves the promise
 * with it.
 */
package com.prirera.Newport;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirera.NewPort.MainApplication;

public class ImpervaABPModule extends ReactContextBaseJavaModule {

    public ImpervaABPModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ImpervaABPModule";
    }

    @ReactMethod
    public void getImpervaToken(Promise promise) {
        try {
            // Any exception thrown while getting the token, including one caused by a null
            // protection field, rejects the promise with ERROR_FETCHING_TOKEN instead of reaching
            // the bridge.
            String token = MainApplication.protection.blockingGetToken();
            promise.resolve(token);
        } catch (Exception e) {
            promise.reject("ERROR_FETCHING_TOKEN", e);
        }
    }
}
