// Stand-in for the Adobe Experience Platform SDK's core (an analytics service, not served here):
// logs what the app sets up and tracks, name and context data, to Android's log under "MobileCore".
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public final class MobileCore {
    private static final String TAG = "MobileCore";
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setLogLevel(LoggingMode mode) {
        Log.i(TAG, "setLogLevel " + mode);
    }

    /** Extensions register against the application, so one is needed first. */
    static void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException();
        }
        Log.i(TAG, "registerExtension " + name);
    }

    public static void start(AdobeCallback callback) {
        Log.i(TAG, "start");
        if (callback != null) {
            // The callback runs at once on the calling thread, unlike the SDK, which calls it only
            // after its event hub has started.
            callback.call(null);
        }
    }

    public static void configureWithAppID(String appId) {
        Log.i(TAG, "configureWithAppID " + appId);
    }

    public static void lifecycleStart(Map<String, String> contextData) {
        Log.i(TAG, "lifecycleStart " + contextData);
    }

    public static void lifecyclePause() {
        Log.i(TAG, "lifecyclePause");
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.i(TAG, "trackAction " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.i(TAG, "trackState " + state + " " + contextData);
    }
}
