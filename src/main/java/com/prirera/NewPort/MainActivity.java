/*
 * Hosts the React Native component named Newport and marks its window secure. Before the React
 * setup runs, it sends the user to the system screen for settings write access if this app lacks
 * it. It also fixes the screen orientation, and the back button does nothing.
 */
package com.prirera.NewPort;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.adobe.mobile.Config;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    // Back navigation is disabled.
    @Override
    public void onBackPressed() {
        return;
    }
    @Override
    protected String getMainComponentName() {

        return "Newport";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The secure flag is set before super.onCreate, so the window content is kept out of
        // screenshots and non-secure displays from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The result is ignored: when access is missing, the settings screen is launched and
        // onCreate carries on without waiting for the user's answer.
        checkSystemWritePermission();
        // Passing null discards any saved instance state, so the activity is always created as if
        // new.
        super.onCreate(null);
        Config.setContext(this.getApplicationContext());

        // Orientation is left unspecified on Android 8.0, portrait otherwise.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private boolean checkSystemWritePermission() {
        boolean retVal = Settings.System.canWrite(this);
        Log.d("TAG", "Can Write Settings: " + retVal);
        if (retVal == false) {
            openAndroidPermissionsMenu();
        }

        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the write-settings page for this app alone rather than the list
        // of all apps.
        i.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(i);
    }
}
