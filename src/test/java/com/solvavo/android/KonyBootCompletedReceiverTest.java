/*
 * Checks that the boot receiver reacts only to a full boot: a locked-boot intent passed straight
 * to onReceive leaves its static flag and the GeofenceManager flag false, while a BOOT_COMPLETED
 * broadcast sets both and logs.
 */
package com.solvavo.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvavo.api.location.GeofenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KonyBootCompletedReceiverTest {

    @Test
    public void bootCompletedBroadcastSetsFlagLogsAndTellsGeofenceManager() {
        Context app = RuntimeEnvironment.getApplication();
        new KonyBootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertFalse(KonyBootCompletedReceiver.isBootCompleted);
        assertFalse(GeofenceManager.getInstance().bootCompleted);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric delivers broadcasts through the main looper, so it must be idled before the
        // assertions can see onReceive's effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(KonyBootCompletedReceiver.isBootCompleted);
        assertTrue(GeofenceManager.getInstance().bootCompleted);
        // Index 0 would hold the locked-boot call's message if that call had logged under this
        // tag.
        assertTrue(ShadowLog.getLogsForTag("KonyBootCompletedReceiver").get(0).msg.equals("Boot Completed"));
    }
}
