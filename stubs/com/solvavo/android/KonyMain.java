// Stand-in for the app runtime's main activity (host engine): keeps the running activity and its state in statics.
package com.solvavo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class KonyMain extends Activity {
    /** 1 while the activity is in front, 2 once it has gone to the background, 0 before any start. */
    public static int appState = 0;
    private static KonyMain activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        appState = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        appState = 2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityContext == this) {
            activityContext = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public static Context getAppContext() {
        return KonyApplication.getAppContext();
    }

    public static KonyMain getActivityContext() {
        return activityContext;
    }

    /** The running activity, else the app context. */
    public static Context getActContext() {
        return activityContext != null ? activityContext : getAppContext();
    }
}
