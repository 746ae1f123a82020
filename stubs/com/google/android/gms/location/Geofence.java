// Stand-in for Google Play services location (needs the Play services device service, which these machines lack): a circular fence.
package com.google.android.gms.location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationDuration;
    final int loiteringDelay;
    final int transitionTypes;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        expirationDuration = builder.expirationDuration;
        loiteringDelay = builder.loiteringDelay;
        transitionTypes = builder.transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + "]";
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration = NEVER_EXPIRE;
        private int loiteringDelay;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setExpirationDuration(long expirationDuration) {
            this.expirationDuration = expirationDuration;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelay) {
            this.loiteringDelay = loiteringDelay;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * No argument is checked here, whereas the Play services builder throws
         * IllegalArgumentException when the request id, region, expiration or transition types are
         * unset.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}
