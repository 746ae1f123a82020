/*
 * Builds the Intents that GeofencingEvent reads, either from a transition with its fences and
 * location or from an error code alone.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/** Test helper: event intents as the location service sends them. */
public final class GeofencingEvents {
    public static Intent transition(int transition, Location location, String... requestIds) {
        List<Geofence> fences = new ArrayList<Geofence>();
        for (String requestId : requestIds) {
            fences.add(new Geofence.Builder().setRequestId(requestId).build());
        }
        // Transition intents pass -1 as the error code, and error intents pass -1 as the
        // transition, with no fences and no location.
        return GeofencingEvent.toIntent(-1, transition, fences, location);
    }

    public static Intent error(int errorCode) {
        return GeofencingEvent.toIntent(errorCode, -1, null, null);
    }

    public static Location location(double latitude, double longitude) {
        // The provider name gps is the only other field set.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
