/*
 * Robolectric tests for the React-facing side of the app. They cover MainActivity's window,
 * orientation, settings request and back handling. They also cover the native modules and view
 * managers the application's host creates, and how ImpervaABPModule turns the shared Protection
 * into a resolved or rejected promise. The write-settings op is set through the AppOps shadow
 * before each activity is built, since the settings request depends on it.
 */
package com.prirera.NewPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.WindowManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.imperva.abp.Protection;
import com.prirera.Newport.ImpervaABPModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactFrontTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainActivityIsSecurePortraitAsksToWriteSettingsAndIgnoresBack() throws Exception {
        // With the write-settings op refused, the activity is expected to open the system settings
        // screen for this package.
        writeSettings(AppOpsManager.MODE_ERRORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.prirera.NewPort", settings.getDataString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Reflection reads the Adobe SDK's shared context, which is expected to be the application
        // and not the activity.
        Method sharedContext = Class.forName("com.adobe.mobile.StaticMethods").getDeclaredMethod("getSharedContext");
        sharedContext.setAccessible(true);
        assertEquals(app, sharedContext.invoke(null));
        activity.onBackPressed();
        // Back is expected to be swallowed, leaving the activity running.
        assertFalse(activity.isFinishing());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        MainActivity allowed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the op is allowed, no settings screen is started.
        assertNull(shadowOf(allowed).getNextStartedActivity());
    }

    @Test
    public void packageListMakesTheThreeModulesAndNoViewManagers() {
        List<String> names = new ArrayList<String>();
        for (NativeModule module : ((MainApplication) app).getReactNativeHost().createNativeModules()) {
            names.add(module.getName());
        }
        // The package fixes this order, and the token test below relies on ImpervaABPModule being
        // at index 1.
        assertEquals("[RNDataModule, ImpervaABPModule, LocationModule]", names.toString());
        assertTrue(((MainApplication) app).getReactNativeHost().createViewManagers().isEmpty());
    }

    @Test
    public void impervaTokenResolvesOrRejects() {
        List<String> outcomes = new ArrayList<String>();
        Promise promise = new Promise() {
            public void resolve(Object value) {
                outcomes.add("resolved " + value);
            }

            public void reject(String code, Throwable throwable) {
                outcomes.add("rejected " + code);
            }
        };
        ImpervaABPModule module = (ImpervaABPModule) ((MainApplication) app).getReactNativeHost().createNativeModules().get(1);

        module.getImpervaToken(promise);
        // A Protection built with a null context is expected to fail when fetching the token,
        // which gives the rejection.
        MainApplication.protection = new Protection(null);
        module.getImpervaToken(promise);

        // A good token is expected to start with the package name followed by a colon.
        assertTrue(outcomes.get(0), outcomes.get(0).startsWith("resolved com.prirera.NewPort:"));
        assertEquals("rejected ERROR_FETCHING_TOKEN", outcomes.get(1));
    }

    private void writeSettings(int mode) {
        // Sets the op for this app's own uid and package, which the activity's check is expected
        // to read.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), mode);
    }
}
