package com.prirera.geofence;

import static com.prirera.geofence.Constants.strTag;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solvavo.android.KonyMain;

import org.json.JSONObject;

/**
 *
 * This is utilObj class, where different methods are written.
 * Methods to get an instance of activity, eg getKonyFormActivity, to execute the JS callback
 * and to store the location list in preferences.
 *
 */

public class Helper {

    /**
     * Argument array of the last executeCallback. It is overwritten each time and read by
     * setGeoFenceJSCallback for delayed delivery.
     */
    public static Object[] objResponse;

    /**
     * Returns the activity associated with this context
     * return Activity (Current instance of activity )
     */
    public Activity getKonyFormActivity() {
        // Returns null when there is no current activity or the lookup throws.
        Activity context = null;
        try {
            context = KonyMain.getActivityContext();
        } catch (Exception e) {
            catchException(e);
        }
        return context;
    }


    public void catchException(Exception e) {
        e.printStackTrace();
        Log.i(strTag, "Exception Occurred: " + e.toString());
    }


    /**
     * Updates status, status type in response obj and create an callback array to send the response obj.
     * If the app is not running, the response is also stored in the default preferences.
     * If no JS callback is set, the callback is marked as pending.
     *
     */
    public void executeCallback(JSONObject response, boolean status, String statustype) {
        Log.i(strTag, "inside executeCallback: ");
        try {
            // Modifies the caller's object. The receiver passes its shared response, so these keys
            // stay in it too.
            response.put("status", status);
            response.put("statustype", statustype);
            response.put("isFromGeofence", true);
            objResponse = new Object[] {response};
            // With no activity, the response is also saved to default preferences under
            // "geoFenceResponse", keeping only the latest; apply writes in the background. The
            // callback is still tried afterwards.
            if(KonyMain.getActivityContext() == null){
                Log.i(strTag, "inside executeCallback: app not running "+response.toString());
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(KonyMain.getAppContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("geoFenceResponse", response.toString());
                editor.apply();
            }
            Log.i(strTag, ""+GeofencingFFI.konyCallback);

            if (GeofencingFFI.konyCallback != null) {
                Log.i(strTag, "Inside if in execute callback");
                Log.i(strTag, "executing kony callback====" + objResponse);
                GeofencingFFI.konyCallback.execute(Helper.objResponse);
            } else {
                Log.v(strTag, "GeoFencing.geoFenceJSCallback == null");
                // With no callback, objResponse holds this response until setGeoFenceJSCallback
                // delivers it.
                GeofencingFFI.geoFenceJSCallbackPending = true;
            }
        } catch (Exception e) {
            Log.i(strTag, "In executeCallback catch block=====" + e.toString());
            catchException(e);
        }
    }


    /**
     * Service callback method called by the receiver; executes the callback.
     */
    public void onReceiveServiceCallback (JSONObject response, boolean status, String statustype) {
        executeCallback (response, status, statustype);
    }

    /**
     *This method takes jsonStringLocationList as argument and store it to Preferences.
     * This list will be used when the app starts once again and uses those values.
     */
    public void storeGeofenceLocationList(String jsonStringLocationList) {
        Log.i(strTag, "jsonStringLocationList while storing====" + jsonStringLocationList);
        // Uses the named "Geofence" file, separate from the default preferences above. With no
        // activity this throws, and startGeofencing's catch skips creating geofences. commit
        // writes synchronously before startGeofencing goes on.
        SharedPreferences prefs = getKonyFormActivity().getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.KEY_LOCATION_LIST, jsonStringLocationList);
        editor.commit();
    }


}
