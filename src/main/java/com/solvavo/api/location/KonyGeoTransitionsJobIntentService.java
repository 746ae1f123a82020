/*
 * Handles geofence transition intents as queued background work. Each intent is parsed as a
 * geofencing event, and each triggering geofence is reported to GeofenceManager with the
 * triggering location and an ENTER or EXIT name. If no transition callback is set and the app
 * state is not 1, the event is added to the manager's pending list instead; otherwise it is
 * dropped.
 */
package com.solvavo.api.location;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.solvavo.android.KonyMain;

public class KonyGeoTransitionsJobIntentService extends JobIntentService {

    private static int jobId = -1;

    public static void enqueue(Context context, Intent intent) {
        if (jobId == -1) {
            String name = context.getApplicationContext().getPackageName() + "KonyGeoTxIntentService";
            // The id is computed once from the hash of the package name plus a fixed suffix and
            // reused, so all enqueued work shares one job id.
            jobId = name.hashCode();
        }
        enqueueWork(context, KonyGeoTransitionsJobIntentService.class, jobId, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if(event.hasError()) {
            Log.e("KonyGeoTxIntentService", "geofencingEvent_Error");
            return;
        }

        if (GeofenceManager.getInstance().transitionCallback != null) {
            // Get the Geofences associated with the event.
            java.util.List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

            for (Geofence gf : triggeringGeofences) {
                // transitionName gives null for any transition other than enter or exit, and that
                // null is passed on as the name.
                GeofenceManager.getInstance().notifyTransition(gf.getRequestId(), event.getTriggeringLocation().getLatitude(), event.getTriggeringLocation().getLongitude(), transitionName(event.getGeofenceTransition()),  null, null);
            }

        } else if (KonyMain.appState != 1) {
            // No callback registered yet: keep the event for later delivery.
            GeofenceManager.getInstance().hasPendingEvents = true;
            // The list is locked on itself for the add, while the flag before it is set without
            // that lock.
            synchronized (GeofenceManager.getInstance().pendingEvents) {
                GeofenceManager.getInstance().pendingEvents.add(event);
            }
        }
    }

    public static String transitionName(int transition) {
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "ENTER";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "EXIT";
        }
        return null;
    }
}
