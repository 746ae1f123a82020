/*
 * Application that runs AnalyticsApp's setup, then registers itself with the Firebase React module
 * and creates the shared Protection. The React Native host it hands out is built once per
 * application and lists RNModulePackage alone.
 */
package com.prirera.NewPort;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.imperva.abp.Protection;
import com.prirera.analyticsapplication.AnalyticsApp;

import io.invertase.firebase.app.ReactNativeFirebaseApp;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: AnalyticsApp sets up the Adobe SDK, and the React Native host gets the
 * package list that holds RNModulePackage.
 */
public class MainApplication extends AnalyticsApp implements ReactApplication {

    /** Read by ImpervaABPModule for its token. */
    public static Protection protection;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new RNModulePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReactNativeFirebaseApp.setApplicationContext(this);
        // Created only after super.onCreate returns, so anything that reads protection before
        // onCreate finishes sees null.
        protection = new Protection(this);
    }
}
