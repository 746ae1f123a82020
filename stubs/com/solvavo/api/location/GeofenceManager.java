// Stand-in for the app runtime's geofence manager (host engine): passes transitions to the JS callback, keeps pending events.
package com.solvavo.api.location;

import android.util.Log;

import com.google.android.gms.location.GeofencingEvent;
import com.solvavo.vm.Function;

import java.util.ArrayList;
import java.util.List;

public class GeofenceManager {
    private static GeofenceManager instance;
    public Function transitionCallback;
    public boolean hasPendingEvents = false;
    public final List<GeofencingEvent> pendingEvents = new ArrayList<GeofencingEvent>();
    public boolean bootCompleted = false;

    public static synchronized GeofenceManager getInstance() {
        if (instance == null) {
            instance = new GeofenceManager();
        }
        return instance;
    }

    public void notifyTransition(String requestId, double latitude, double longitude, String transition,
                                 String errorCode, String errorMessage) {
        if (transitionCallback == null) {
            return;
        }
        try {
            transitionCallback.execute(new Object[] {requestId, latitude, longitude, transition, errorCode, errorMessage});
        } catch (Exception e) {
            Log.e("GeofenceManager", "transition callback failed", e);
        }
    }

    /** Geofences do not survive a reboot: marks them for registering again. */
    public void onBootCompleted() {
        bootCompleted = true;
        Log.i("GeofenceManager", "onBootCompleted");
    }
}
