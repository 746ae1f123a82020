package com.prirera.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GeoFencingReceiver class is a BroadcastReceiver that handles the geofencing events.
 * First, checks for errors like errorcode. If there are no errors, based on the transition type(like enter or exit or dwell),
 * further process gets continue.
 * The method onHandleIntentReceive is only called for the enter and dwell transitions, and it
 * executes the service callback at the end.
 *
 */

public class GeoFecncingReceiver extends BroadcastReceiver {
    /**
     * One response object serves all events. Keys put by an earlier event, for example errorcode,
     * stay in later responses until they are overwritten.
     */
    private static final Helper utilObj = new Helper();
    private static JSONObject responseObj = new JSONObject();
    public static JSONObject getResponseObj(){
        return responseObj;
    }
    /**
     * Kept per receiver instance and used to drop repeat reports at the same point.
     */
    private Location previousTriggeredLocation;
    private final Executor bgExecutor = Executors.newSingleThreadExecutor();
    /**
     * This method is called by the system when the event is triggered like enter/dwell/exit.
     * Enter/exit/dwell are the possible values for event
     */

    @Override
    public void onReceive(Context context, Intent geofencingIntent) {
        Log.i(Constants.strTag, "onReceive: ");
        Log.i(Constants.strTag, "OnReceive::GeofenceObject:::" + GeofencingFFI.konyCallback);
        if (geofencingIntent != null) {
            // goAsync keeps the broadcast alive while the single-thread executor handles it off
            // the main thread. finish sits in finally so it runs even if handling throws.
            final PendingResult pendingResult = goAsync();
            bgExecutor.execute(() -> {
                try {
                    handleIntent(geofencingIntent);
                } finally {
                    pendingResult.finish();
                }
            });
        }
    }


    private void handleIntent(Intent intent) {
        int errorCode;
        try {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            Log.i(Constants.strTag, "geofencingEvent:  " + geofencingEvent);
            // Intents without geofencing data give null and report nothing.
            if (geofencingEvent == null)
                return;
            if (geofencingEvent.hasError()) {
                Log.i(Constants.strTag, "inside geofencingEventObj hasError.. ");
                errorCode = geofencingEvent.getErrorCode();
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(errorCode);
                // Errors reach the JS callback with status false and statustype "false".
                responseObj.put("errorcode", errorCode);
                responseObj.put("errormessage", errorMessage);
                utilObj.executeCallback(responseObj, false, "false");
                return;
            } else {
                // Get the transition type.
                int geofenceTransition = geofencingEvent.getGeofenceTransition();
                switch (geofenceTransition) {
                    case Geofence.GEOFENCE_TRANSITION_ENTER:
                        onHandleIntentReceive(geofencingEvent, "GEOFENCE_TRANSITION_ENTER");
                        break;
                    // Exit only records the transition type; no callback runs. Other transition
                    // values are ignored.
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        Log.i(Constants.strTag, "inside Geofence.GEOFENCE_TRANSITION_EXIT ");
                        responseObj.put("transitiontype", "GEOFENCE_TRANSITION_EXIT");
                        break;
                    case Geofence.GEOFENCE_TRANSITION_DWELL:
                        onHandleIntentReceive(geofencingEvent, "GEOFENCE_TRANSITION_DWELL");
                        break;
                }
            }
        } catch (Exception e) {
            utilObj.catchException(e);
        }
    }


    /**
     * This method is only called when the transition is enter/dwell.
     */
    private void onHandleIntentReceive(GeofencingEvent geofencingEvent, String transitionType) {
        Log.i(Constants.strTag, "inside " + transitionType);
        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        Location triggeringLocation = geofencingEvent.getTriggeringLocation();

        Log.i(Constants.strTag, "triggeringGeofences: " + triggeringGeofences);
        Log.i(Constants.strTag, "triggeringLocation: " + triggeringLocation);

        Log.v(Constants.strTag, "previousTriggeredLocation===" + previousTriggeredLocation);

        //if previousLocation and currentLocation is same don't send the response
        if (previousTriggeredLocation == null || (previousTriggeredLocation.getLatitude() != triggeringLocation.getLatitude() || previousTriggeredLocation.getLongitude() != triggeringLocation.getLongitude())) {
            previousTriggeredLocation = triggeringLocation;
            try {
                responseObj.put("transitiontype", transitionType);
                responseObj.put("TriggeringGeofences", triggeringGeofences);
                responseObj.put("TriggeringLocation", triggeringLocation);
            } catch (JSONException e) {
                utilObj.catchException(e);
            }
            // Goes to executeCallback with status true and the transition name as statustype.
            utilObj.onReceiveServiceCallback(responseObj, true, transitionType);
        }

    }


}
