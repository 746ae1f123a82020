// Stand-in for Google Play services location (needs the Play services device service): the fences to add and the initial triggers.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_DWELL = 4;

    final List<Geofence> geofences;
    final int initialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<Geofence>();
        private int initialTrigger = INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL;

        public Builder setInitialTrigger(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        /** Entries that failed to build (null) are left out. */
        public Builder addGeofences(List<Geofence> geofences) {
            // A null list throws here, unlike Play services, which skips it.
            for (Geofence geofence : geofences) {
                if (geofence != null) {
                    this.geofences.add(geofence);
                }
            }
            return this;
        }

        /**
         * No geofences builds an empty request here, unlike Play services, which throws
         * IllegalArgumentException.
         */
        public GeofencingRequest build() {
            return new GeofencingRequest(new ArrayList<Geofence>(geofences), initialTrigger);
        }
    }
}
