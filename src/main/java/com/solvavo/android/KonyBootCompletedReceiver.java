/*
 * Sets a static flag and logs when the BOOT_COMPLETED broadcast arrives, then calls the geofence
 * manager's onBootCompleted.
 */
package com.solvavo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This receiver is used to listen to BOOT_COMPLETED.
 */
public class KonyBootCompletedReceiver extends BroadcastReceiver {
	public static boolean isBootCompleted = false;
	

	public KonyBootCompletedReceiver() {
	}
        @Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().matches("android.intent.action.BOOT_COMPLETED")) {
			KonyApplication.getLogger().log(4, "KonyBootCompletedReceiver", "Boot Completed");
			 isBootCompleted = true;
			try {
				// A NoClassDefFoundError from this call is swallowed, so the flag stays set and
				// the receiver returns normally when the location classes are absent.
				com.solvavo.api.location.GeofenceManager.getInstance().onBootCompleted();
			} catch (NoClassDefFoundError ex) {
			}
		} 
	}
}
