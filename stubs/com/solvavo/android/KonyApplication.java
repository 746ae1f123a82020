// Stand-in for the app runtime's Application (host engine): keeps the app context and a logger that writes to Android's log.
package com.solvavo.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class KonyApplication extends Application {
    private static Context appContext;
    private static final KonyLogger logger = new KonyLogger();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static KonyLogger getLogger() {
        return logger;
    }

    public static class KonyLogger {
        /** Runtime levels 0 (trace) to 5 (fatal) map onto Android's VERBOSE to ASSERT. */
        public void log(int level, String tag, String message) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + Log.VERBOSE)), tag, message);
        }
    }
}
