package com.prirera.geofence;

import static com.prirera.geofence.Constants.GEOFENCE_INITIAL_TRIGGER_TYPE;
import static com.prirera.geofence.Constants.GEOFENCE_TRANSITION_TYPE;
import static com.prirera.geofence.Constants.strTag;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.solvavo.android.KonyMain;
import com.solvavo.vm.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is GeofencingFFI class is used for geofencing.
 * Here methods to create/add the geofencing to the location and to remove the geofencing from the locations, methods are written.
 * The radius of the circle, notification responsiveness, loitering time and
 * the location list are set during startGeofencing call from the JS side.
 * The location list is also stored in preferences, so it can be restored when the static value is lost.
 * geofencePendingIntentObj is the pending intent,
 * GEOFENCE_TRANSITION_TYPE is of transition type like enter exit dwell.
 * GEOFENCE_INITIAL_TRIGGER_TYPE is of trigger type like enter or dwell.
 * GEOFENCE_RADIUS_IN_METERS is the radius of geofence.
 *
 */

public class GeofencingFFI implements OnCompleteListener<Void> {
    private static int GEOFENCE_AREA_INTEREST_RADIUS;
    private static final Helper utilObj = new Helper();
    /**
     * konyCallback gets geofence events and the removal result; geofenceCreationKonyCallback is
     * called only after a successful add.
     */
    public static Function konyCallback = null, geofenceCreationKonyCallback = null;
    private GeofencingClient mGeofencingClient;
    /**
     * Created once and reused, so add and remove refer to the same PendingIntent; removeGeofences
     * removes what was added with it.
     */
    private static PendingIntent geofencePendingIntentObj = null;
    /**
     * Defaults until startGeofencing overwrites them: a 100 m radius, 60 * 1000 = 60000 ms (one
     * minute) loitering, and 30 * 1000 = 30000 ms responsiveness.
     */
    private static float GEOFENCE_RADIUS_IN_METERS = 100;
    private static int LOITERING_DELAY_MILLISECONDS = 60 * 1000;
    private static int GEOFENCE_NOTIFICATIONRESPONSIVENESS_IN_MILLISECONDS =  30*1000;
    /**
     * Null in a fresh process; buildGeofenceList then reloads it from preferences.
     */
    private static JSONObject JSONLocationList = null;
    private GeoFecncingReceiver geoFencingReceiverObj = new GeoFecncingReceiver();
    /**
     * Rebuilt by each buildGeofenceList call and sent whole in getGeofencingRequest.
     */
    private List<Geofence> geofenceList = new ArrayList<Geofence>();

    //When JS call back is pending, geoFenceJSCallbackPending becomes true
    public static boolean geoFenceJSCallbackPending = false;
    /**
     * Set just before removeGeofences so onComplete can tell a removal from an add. It is cleared
     * there, whether the task succeeded or failed.
     */
    private boolean IS_REMOVE_GEOFENCE = false;

    private static int DISTANCE_IN_METERS = 1603;


    /**
     * The one instance used by all static entry points and registered as the completion listener
     * for both add and remove.
     */
    public static GeofencingFFI geofencingObj = new GeofencingFFI();

    /**
     *This startGeofencing starts the geofencing.
     * radius of the area ie., circle
     * notificationResponsiveness in millisecond
     * loiteringDelay in millisecond
     * jsonLocationList - list of the location.
     * jsCallback - the JavaScript callback.
     */
    public static void startGeofencing(double radius, int notificationResponsiveness, int loiteringDelay, String jsonLocationList, Function jsCallback, Function geoFenceJSCallback) {
        Log.i(strTag, "inside startGeofencing");
        try {
            // Radius, responsiveness and delay are applied even when jsCallback is null; geofences
            // are only created when it is set. The radius is narrowed to float.
            GEOFENCE_RADIUS_IN_METERS = (float) radius;
            GEOFENCE_NOTIFICATIONRESPONSIVENESS_IN_MILLISECONDS = notificationResponsiveness;
            LOITERING_DELAY_MILLISECONDS = loiteringDelay;

            if (jsCallback != null) {
                konyCallback = jsCallback;
                geofenceCreationKonyCallback = geoFenceJSCallback;
                Log.i(strTag, "konyCallback: " + konyCallback);
                // Stored only after it parses, so a string that fails to parse keeps the saved list.
                JSONLocationList = new JSONObject(jsonLocationList);
                utilObj.storeGeofenceLocationList(jsonLocationList);
                geofencingObj.createGeofencing();
            }
        } catch (Exception e) {
            utilObj.catchException(e);
        }
    }

    /**
     *This method creates the geofence with the location and the trigger(enter and dwelling).
     */
    private void createGeofencing() {
        try {
            // Must run first, because getGeofencingRequest sends the geofenceList built here.
            buildGeofenceList();
            mGeofencingClient = LocationServices.getGeofencingClient(utilObj.getKonyFormActivity());
            mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                    .addOnCompleteListener(geofencingObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *This pending intent gets triggered when a device enters or exits the geofence.
     * This is passed to method as an
     * argument.
     */
    private PendingIntent getGeofencePendingIntent() {
        Log.i(strTag, "inside getGeofencePendingIntent");
        KonyMain activityContext = KonyMain.getActivityContext();
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntentObj != null) {
            Log.i(strTag, "geofencePendingIntentObj: " + geofencePendingIntentObj);
            return geofencePendingIntentObj;
        }
        Intent intent = new Intent(activityContext, GeoFecncingReceiver.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        geofencePendingIntentObj = PendingIntent.getBroadcast(activityContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geofencePendingIntentObj;
    }

    /**
     *For each and every location in the list, builds a circular geofence.
     */
    private void buildGeofenceList() {
        try {
            geofenceList.clear();
            Log.i(strTag, "JSONLocationList===" + JSONLocationList);
            if (JSONLocationList == null) {
                // Fallback after the static list is lost. With nothing stored, buildLocationList
                // gets null and no geofences are built.
                SharedPreferences prefs = utilObj.getKonyFormActivity().getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
                String jsonStringLocationList = prefs.getString(Constants.KEY_LOCATION_LIST, null);
                Log.i(strTag, "jsonStringLocationList===" + jsonStringLocationList);
                if (jsonStringLocationList != null) {
                    JSONLocationList = new JSONObject(jsonStringLocationList);
                }
            }
            JSONArray locationList = Constants.buildLocationList(JSONLocationList);
            for (int i = 0; i < (locationList.length()); i++) {
                JSONObject location = (JSONObject) locationList.get(i);
                geofenceList.add(buildGeofenceObject(location));
            }
            Log.i(strTag, "GeoFenceList===" + geofenceList.toArray().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *This buildGeofenceObject method is responsible for defining the geofence boundaries and how to monitor given locations.
     * setCircularRegion(Double latitude, Double longitude, float radius), sets the location and the radius.
     * setExpirationDuration(Long expirationDuration), how long of geofences are active
     * setTransitionTypes(int transitionTypes),transition types we wanna be notified when enter, exit or transition.
     */
    private Geofence buildGeofenceObject(JSONObject location) {
        Geofence geofenceObject = null;
        try {
            // name, latitude and longitude must be JSON strings; numbers fail the cast and this
            // returns null. Example: "17.4476959" parses to 17.4476959.
            String areaName = (String) location.get("name");
            String latitude = (String) location.get("latitude");
            String longitude = (String) location.get("longitude");
            double latitudeDoubleValue = Double.parseDouble(latitude);
            double longitudeDoubleValue = Double.parseDouble(longitude);
            // The name becomes the request ID, so two entries with the same name share one ID.
            // Dwell is always monitored, and the loitering delay only affects dwell.
            geofenceObject = new Geofence.Builder()
                    .setRequestId(areaName)
                    .setCircularRegion(latitudeDoubleValue, longitudeDoubleValue, GEOFENCE_RADIUS_IN_METERS)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(LOITERING_DELAY_MILLISECONDS)
                    .setTransitionTypes(GEOFENCE_TRANSITION_TYPE | Geofence.GEOFENCE_TRANSITION_DWELL)
                    .build();
        } catch (Exception e) {
            utilObj.catchException(e);
        }
        return geofenceObject;
    }

    /**
     * This method will setup the triggering event when added to geofencing.
     * The initial trigger combines GEOFENCE_INITIAL_TRIGGER_TYPE with the dwell trigger.
     */
    private GeofencingRequest getGeofencingRequest() {
        Log.i(strTag, "getGeofencingRequest");
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // At registration, a device already inside a fence triggers the configured initial type,
        // and triggers dwell once it has stayed for the loitering delay.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL | GEOFENCE_INITIAL_TRIGGER_TYPE);
        builder.addGeofences(geofenceList);
        Log.i(strTag, "getGeofencingRequest--End");
        return builder.build();
    }

    /**
     * Removes geofences.
     *
     */
    public static void stopGeofencing(Function geoFenceJSCallback) {
        Log.i(strTag, "inside stopGeofencing");
        try {
            if (geoFenceJSCallback!=null) {
                // The callback is replaced even when nothing is removed.
                konyCallback = geoFenceJSCallback;
                Log.i(strTag, "konyCallback: " + konyCallback);
            }

            // Both exist only after createGeofencing ran in this process; otherwise no removal
            // happens and no callback fires.
            if (geofencingObj.mGeofencingClient != null && geofencePendingIntentObj != null) {
                geofencingObj.IS_REMOVE_GEOFENCE = true;

                geofencingObj.mGeofencingClient.removeGeofences(geofencePendingIntentObj)
                        .addOnCompleteListener(geofencingObj);
            }
        } catch (Exception e) {
            utilObj.catchException(e);

        }
    }

    public static boolean getGeoFenceJSCallbackPending(){
        Log.v(strTag,"geoFenceJSCallbackPending===="+geoFenceJSCallbackPending);
        return geoFenceJSCallbackPending;
    }

    public static void setGeoFenceJSCallback(Function geoFenceJSCallback) {
        if (geoFenceJSCallback != null){
            konyCallback = geoFenceJSCallback;
        }
        // Delivers the last response held in Helper.objResponse that arrived while no callback was
        // set. The flag clears only after a successful execute, so a failure keeps it pending for
        // the next call.
        if (geoFenceJSCallbackPending) {
            try {
                konyCallback.execute(Helper.objResponse);
                geoFenceJSCallbackPending = false;
            } catch (Exception ex) {
                utilObj.catchException(ex);
            }
        }

    }


    @Override
    public void onComplete(Task<Void> task) {
        Log.i(strTag, "onComplete : " + task);
        // Failures of either add or remove are only logged; no JS callback runs.
        if (task.isSuccessful()) {
            if (geofencingObj.IS_REMOVE_GEOFENCE) {
                geofencingObj.IS_REMOVE_GEOFENCE = false;
                // Removal reports to konyCallback with status true and statustype "GEOFENCE
                // REMOVED".
                utilObj.executeCallback(new JSONObject(), true, "GEOFENCE REMOVED");
            } else {
                try {
                    // The creation callback receives one argument, null.
                    if (geofenceCreationKonyCallback != null)
                        geofenceCreationKonyCallback.execute(new Object[1]);
                }catch (Exception ex){
                    utilObj.catchException(ex);
                }
            }
        } else {
            // Get the status code for the error and log it using a user-friendly message.
            geofencingObj.IS_REMOVE_GEOFENCE = false;
            String errorMessage = getErrorString(task.getException());
            Log.w(strTag, errorMessage);
        }
    }

    private static String getErrorString(Exception e) {
        // Anything other than ApiException gets the generic message.
        if (e instanceof ApiException) {
            return getErrorString(KonyMain.getActContext(), ((ApiException) e).getStatusCode());
        } else {
            return "Unknown error: the Geofence service is not available now";
        }
    }

    private static String getErrorString(Context context, int errorCode) {

        // Codes not listed fall back to the same text as a non-ApiException failure.
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences call";
            default:
                return "Unknown error: the Geofence service is not available now";
        }
    }
}
