/*
 * Registers a device with the Neolane push service and reports when a push message was opened.
 * getNeolaneInstance builds a Neolane instance configured from the default shared preferences.
 * Both public entry points store that instance in sNeolaneInstance, so later calls reuse it
 * instead of reading preferences again. Registration outcomes are handed back to the caller's
 * script Function as one prefixed string, while open-notification outcomes are dropped.
 */
package com.dorberio.adobepushnotification;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationFFI {

	/**
	 * Preference keys under which the integration key and the two hosts are stored; a missing key
	 * is read as an empty string.
	 */
	private static String ADOBE_INTEGRATION_KEY = "ADOBE_INTEGRATION_KEY";
	private static String ADOBE_MARKETTING_HOST = "ADOBE_MARKETTING_HOST";
	private static String ADOBE_TRACKING_HOST = "ADOBE_TRACKING_HOST";
	private static String TAG = "PushNotificationFFI";
	
	private static Neolane sNeolaneInstance = null;
	public static String sBrandName = null;

    public static Neolane getNeolaneInstance() {

        // If instances is available, return the instance
        if (sNeolaneInstance != null) {
            return sNeolaneInstance;
        }
        // Callers store the new instance themselves
        Neolane instance = Neolane.getInstance();
		// Any exception while reading preferences is swallowed, so the instance can come back
		// unconfigured or only partly configured.
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KonyMain.getAppContext());
			instance.setIntegrationKey(prefs.getString(ADOBE_INTEGRATION_KEY, ""));
			instance.setMarketingHost(prefs.getString(ADOBE_MARKETTING_HOST, ""));
			instance.setTrackingHost(prefs.getString(ADOBE_TRACKING_HOST,""));
		} catch (Exception e) {}

        return instance;
    }

    public static void registerPushNotificationWithAdobe(String pushUserId,
                                                                    String brandName,
    																String deviceToken,
    																Function callBack, String param1, String param2, String param3) {
		
		//safety check
		if ((null == pushUserId || pushUserId.isEmpty())
				|| (null == brandName || brandName.isEmpty())
				|| (null == deviceToken || deviceToken.isEmpty())) {
			
			// A null or empty pushUserId, brandName or deviceToken returns here without
			// registering and without invoking callBack.
			return;
		}
		// Kept in a public static field so the brand outlives this call.
		sBrandName = brandName;
		sNeolaneInstance = getNeolaneInstance();
		NeolaneAsyncRunner runner = new NeolaneAsyncRunner(sNeolaneInstance);
		Map<String,String> userData = new HashMap<String,String>();
		userData.put("PID",pushUserId);
		userData.put("token",deviceToken);
		userData.put("Brand",sBrandName);
		// The registration key is the brand plus "_Key", so brandName "Shop" registers under
		// "Shop_Key", with the user id, token and brand sent as extra data.
		runner.registerDevice(deviceToken, (sBrandName+"_Key"), userData, KonyMain.getAppContext(),	new NeolaneAsyncRunner.RequestListener() {
			
			@Override
			public void onNeolaneException(NeolaneException e, Object state) {
				// Each outcome reaches callBack as one string prefixed with its kind, such as
				// "onComplete::" followed by the server response.
				callBack("onNeolaneException::" + e.getMessage(), callBack);
			}
			@Override
			public void onIOException(IOException e, Object state) {
				callBack("onIOException::" + e.getMessage(), callBack);
			}
			@Override
			public void onComplete(String response, Object state) {
				callBack("onComplete::" + response, callBack);
			}
		});
    }

	
	/**
	 * Does nothing when callBack is null; any exception thrown while running the script function
	 * is swallowed so listener threads never see it.
	 */
	private static void callBack(String data, Function callBack) {
		if (null == callBack) {
			return;
		}
		
		try {
			
			callBack.execute(new Object[] {data});

		} catch (Exception e) {
			
		}
		
	}
	
    /** Notify the application was opened from push */
    public static void onPushMsgOpened(String mId , String dId,  String param1, String param2, String param3) {
		try {
			// The instance is fetched and stored before the id check, so even an ignored call
			// caches it.
			sNeolaneInstance = getNeolaneInstance();
			NeolaneAsyncRunner runner = new NeolaneAsyncRunner(sNeolaneInstance);
			if (null == mId || mId.isEmpty() || null == dId || dId.isEmpty()) {
				return;
			}
			// mId must be a decimal integer; otherwise parseInt throws and the outer catch drops
			// the call, sending nothing.
			runner.notifyOpening(Integer.parseInt(mId), dId, new NeolaneAsyncRunner.RequestListener() {				
				@Override
				public void onNeolaneException(NeolaneException e, Object state) {
				}
				@Override
				public void onIOException(IOException e, Object state) {
				}
				@Override
				public void onComplete(String response, Object state) {
				}
			});
		} catch (Exception ex) { }
	}

}
