// Stand-in for Google Play services location (needs the Play services device service): the event that
// GeofencingClient puts into the intent it sends, read back from that intent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private static final String EXTRA_ERROR_CODE = "geofencing.error_code";
    private static final String EXTRA_TRANSITION = "geofencing.transition";
    private static final String EXTRA_REQUEST_IDS = "geofencing.request_ids";
    private static final String EXTRA_LOCATION = "geofencing.location";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<Geofence>();
    private final Location triggeringLocation;

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        String[] requestIds = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                triggeringGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
            }
        }
        triggeringLocation = intent.getParcelableExtra(EXTRA_LOCATION);
    }

    /** Null for an intent that carries no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_ERROR_CODE) || intent.hasExtra(EXTRA_TRANSITION))) {
            return null;
        }
        return new GeofencingEvent(intent);
    }

    static Intent toIntent(int errorCode, int transition, List<Geofence> geofences, Location location) {
        Intent intent = new Intent();
        if (errorCode != -1) {
            intent.putExtra(EXTRA_ERROR_CODE, errorCode);
            return intent;
        }
        String[] requestIds = new String[geofences.size()];
        for (int i = 0; i < requestIds.length; i++) {
            requestIds[i] = geofences.get(i).getRequestId();
        }
        return intent.putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_REQUEST_IDS, requestIds)
                .putExtra(EXTRA_LOCATION, location);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    /**
     * Never null here, even on error; Play services marks this list nullable.
     */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
