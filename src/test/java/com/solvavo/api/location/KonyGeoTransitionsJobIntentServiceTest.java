/*
 * Feeds KonyGeoTransitionsJobIntentService geofencing intents built by GeofencingEvents and checks
 * what reaches the GeofenceManager singleton. It expects a job under a fixed id, one
 * transitionCallback call per triggering fence, and, with no callback and the app not in front,
 * the event kept pending. The manager is shared between tests, so each test sets the callback it
 * relies on.
 */
package com.solvavo.api.location;

import static com.google.android.gms.location.GeofencingEvents.error;
import static com.google.android.gms.location.GeofencingEvents.location;
import static com.google.android.gms.location.GeofencingEvents.transition;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.solvavo.android.KonyMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KonyGeoTransitionsJobIntentServiceTest {
    private final GeofenceManager manager = GeofenceManager.getInstance();
    /**
     * Each test instance builds its own service, and the tests call its onHandleWork directly
     * rather than going through the scheduler.
     */
    private final KonyGeoTransitionsJobIntentService service =
            Robolectric.buildService(KonyGeoTransitionsJobIntentService.class).create().get();

    @Test
    public void enqueueSchedulesTheServiceWork() {
        Context app = RuntimeEnvironment.getApplication();
        KonyGeoTransitionsJobIntentService.enqueue(app, transition(Geofence.GEOFENCE_TRANSITION_ENTER, location(1, 2), "A"));

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job id is the hash code of the package name followed by KonyGeoTxIntentService, so
        // every enqueue from this app uses the same id.
        assertEquals((app.getPackageName() + "KonyGeoTxIntentService").hashCode(),
                scheduler.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void eachTriggeringGeofenceIsNotifiedWithTransitionName() {
        List<Object[]> calls = new ArrayList<Object[]>();
        // The ternary only makes the lambda return null after it records the arguments.
        manager.transitionCallback = args -> calls.add(args) ? null : null;

        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER, location(17.44, 78.35), "A", "B"));
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_EXIT, location(17.5, 78.5), "A"));
        service.onHandleWork(error(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));

        // Three calls in all: A and B from the enter event and A from the exit event; the error
        // event adds none.
        assertEquals(3, calls.size());
        assertArrayEquals(new Object[] {"A", 17.44, 78.35, "ENTER", null, null}, calls.get(0));
        assertEquals("B", calls.get(1)[0]);
        assertArrayEquals(new Object[] {"A", 17.5, 78.5, "EXIT", null, null}, calls.get(2));
    }

    @Test
    public void withoutCallbackAndAppNotInFrontEventIsKeptPending() {
        Intent event = transition(Geofence.GEOFENCE_TRANSITION_DWELL, location(1, 2), "A");
        // appState 2 is the value this test uses for the not-in-front case, and it stays set on
        // KonyMain after the test.
        KonyMain.appState = 2;
        manager.transitionCallback = null;
        // An error event is never kept, so the pending flag must still be false before the dwell
        // event arrives.
        service.onHandleWork(error(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        assertFalse(manager.hasPendingEvents);

        service.onHandleWork(event);

        assertTrue(manager.hasPendingEvents);
        assertEquals("A", manager.pendingEvents.get(0).getTriggeringGeofences().get(0).getRequestId());
    }
}
