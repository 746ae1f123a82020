// Stand-in for Google Play services location (needs the Play services device service, which these machines lack).
// Does the device service's part: watches the device's location through Android's LocationManager and sends the
// registered PendingIntent with a GeofencingEvent when it enters or leaves a fence, dwell after the loitering
// delay, and an error event when the location provider is turned off.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    /**
     * Only the GPS provider is watched here, unlike Play services, which fuses GPS, Wi-Fi and cell
     * sources.
     */
    private static final String PROVIDER = LocationManager.GPS_PROVIDER;
    /** Like the device service, registrations outlive the client that made them. */
    private static final Map<PendingIntent, Monitor> monitors = new HashMap<PendingIntent, Monitor>();
    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<Void>();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(PROVIDER)) {
            result.setException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
            return result.getTask();
        }
        synchronized (monitors) {
            Monitor monitor = monitors.get(pendingIntent);
            if (monitor == null) {
                monitor = new Monitor(context, locationManager, pendingIntent);
                monitors.put(pendingIntent, monitor);
                locationManager.requestLocationUpdates(PROVIDER, 0, 0, monitor, Looper.getMainLooper());
            }
            // No cap applies here, whereas Play services fails with GEOFENCE_TOO_MANY_GEOFENCES
            // beyond 100 active fences per app and with GEOFENCE_TOO_MANY_PENDING_INTENTS beyond 5
            // PendingIntents.
            monitor.add(request);
        }
        result.setResult(null);
        return result.getTask();
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (monitors) {
            Monitor monitor = monitors.remove(pendingIntent);
            if (monitor != null) {
                monitor.locationManager.removeUpdates(monitor);
                monitor.handler.removeCallbacksAndMessages(null);
            }
        }
        TaskCompletionSource<Void> result = new TaskCompletionSource<Void>();
        result.setResult(null);
        return result.getTask();
    }

    private static final class Monitor implements LocationListener {
        private final Context context;
        private final LocationManager locationManager;
        private final PendingIntent pendingIntent;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<String, Geofence> fences = new HashMap<String, Geofence>();
        private final Map<String, Long> expiries = new HashMap<String, Long>();
        private final List<String> inside = new ArrayList<String>();
        private Location location;

        Monitor(Context context, LocationManager locationManager, PendingIntent pendingIntent) {
            this.context = context;
            this.locationManager = locationManager;
            this.pendingIntent = pendingIntent;
        }

        /** A fence with the request id of one already added replaces it. */
        void add(GeofencingRequest request) {
            location = locationManager.getLastKnownLocation(PROVIDER);
            List<Geofence> entered = new ArrayList<Geofence>();
            for (Geofence fence : request.geofences) {
                fences.put(fence.requestId, fence);
                expiries.put(fence.requestId, fence.expirationDuration < 0 ? Long.MAX_VALUE
                        : SystemClock.elapsedRealtime() + fence.expirationDuration);
                inside.remove(fence.requestId);
                if (contains(fence, location)) {
                    inside.add(fence.requestId);
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                        entered.add(fence);
                    }
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) {
                        scheduleDwell(fence);
                    }
                }
            }
            send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        }

        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
            List<Geofence> entered = new ArrayList<Geofence>();
            List<Geofence> exited = new ArrayList<Geofence>();
            for (Geofence fence : new ArrayList<Geofence>(fences.values())) {
                boolean within = contains(fence, location);
                if (SystemClock.elapsedRealtime() > expiries.get(fence.requestId)) {
                    fences.remove(fence.requestId);
                    inside.remove(fence.requestId);
                } else if (within && !inside.contains(fence.requestId)) {
                    inside.add(fence.requestId);
                    entered.add(fence);
                    scheduleDwell(fence);
                } else if (!within && inside.remove(fence.requestId)) {
                    exited.add(fence);
                }
            }
            send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
            send(Geofence.GEOFENCE_TRANSITION_EXIT, exited);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only the inside list is cleared, so the fences and the registration survive. Play
            // services, by contrast, removes all of the app's geofences when location is turned
            // off.
            inside.clear();
            deliver(GeofencingEvent.toIntent(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE, -1, null, null));
        }

        private void scheduleDwell(final Geofence fence) {
            if ((fence.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) == 0) {
                return;
            }
            handler.postDelayed(() -> {
                if (inside.contains(fence.requestId) && fences.get(fence.requestId) == fence) {
                    List<Geofence> dwelling = new ArrayList<Geofence>();
                    dwelling.add(fence);
                    send(Geofence.GEOFENCE_TRANSITION_DWELL, dwelling);
                }
            }, fence.loiteringDelay);
        }

        /** Only the fences that monitor this transition are reported. */
        private void send(int transition, List<Geofence> triggered) {
            List<Geofence> monitored = new ArrayList<Geofence>();
            for (Geofence fence : triggered) {
                if ((fence.transitionTypes & transition) != 0) {
                    monitored.add(fence);
                }
            }
            if (!monitored.isEmpty()) {
                deliver(GeofencingEvent.toIntent(-1, transition, monitored, location));
            }
        }

        private void deliver(Intent event) {
            try {
                pendingIntent.send(context, 0, event);
            } catch (PendingIntent.CanceledException e) {
                Log.w("GeofencingClient", "geofence PendingIntent canceled", e);
            }
        }

        private static boolean contains(Geofence fence, Location location) {
            if (location == null) {
                return false;
            }
            float[] distance = new float[1];
            Location.distanceBetween(fence.latitude, fence.longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= fence.radius;
        }
    }
}
