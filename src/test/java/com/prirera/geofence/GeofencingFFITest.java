/*
 * Robolectric tests for GeofencingFFI, driven through a simulated GPS provider. Each test resets
 * the static GeofencingFFI instance and its cached pending intent by reflection. It then grants
 * fine location, enables GPS and starts a NewPort activity. Simulated moves and looper idling
 * deliver transitions to callbacks, whose first argument is queued as a string.
 */
package com.prirera.geofence;

import static com.google.android.gms.location.GeofencingEvents.location;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvents;
import com.prirera.NewPort.NewPort;
import com.solvavo.vm.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GeofencingFFITest {
    /**
     * The two points are 0.01 degrees of latitude apart, about 1.1 km, so a 100 m radius around
     * one never contains the other.
     */
    private static final String LIST = "{\"locationList\":[{\"name\":\"A\",\"latitude\":\"17.44\",\"longitude\":\"78.35\"},"
            + "{\"name\":\"B\",\"latitude\":\"17.45\",\"longitude\":\"78.35\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final Function callback = args -> events.add(String.valueOf(args[0])) ? null : null;
    private final Function created = args -> events.add("created") ? null : null;
    private ShadowLocationManager device;
    private ActivityController<NewPort> launcher;

    @Before
    public void freshProcessWithRunningApp() throws Exception {
        GeofencingFFI.geofencingObj = new GeofencingFFI();
        java.lang.reflect.Field pendingIntent = GeofencingFFI.class.getDeclaredField("geofencePendingIntentObj");
        pendingIntent.setAccessible(true);
        // The static cached PendingIntent is cleared so that one from an earlier test is not
        // reused.
        pendingIntent.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launcher = Robolectric.buildActivity(NewPort.class).setup();
    }

    @Test
    public void startStoresTheListAndAddsOneGeofencePerLocation() throws Exception {
        GeofencingFFI.startGeofencing(100, 1000, 5000, "not json", callback, created);
        assertNull(stored());
        // The device already sits on A before the valid start, so adding the fences is expected to
        // give an immediate enter for A only.
        moveTo(17.44, 78.35);

        GeofencingFFI.startGeofencing(100, 1000, 5000, LIST, callback, created);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LIST, stored());
        String first = next();
        String second = next();
        // The created signal and the enter event may arrive in either order, so the enter is
        // whichever of the two is not created.
        JSONObject enter = new JSONObject(first.equals("created") ? second : first);
        assertTrue(first.equals("created") || second.equals("created"));
        assertEquals("GEOFENCE_TRANSITION_ENTER/[Geofence[A]]", enter.get("statustype") + "/" + enter.get("TriggeringGeofences"));
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }

    @Test
    public void transitionsReachTheCallbackThroughTheReceiver() throws Exception {
        moveTo(10, 10);
        // Started at latitude 10, longitude 10, far from both points, so no event is expected
        // until the move.
        GeofencingFFI.startGeofencing(100, 1000, 5000, LIST, callback, null);
        moveTo(17.45, 78.35);
        JSONObject enter = new JSONObject(next());
        assertEquals("true/GEOFENCE_TRANSITION_ENTER/[Geofence[B]]", enter.get("status") + "/" + enter.get("transitiontype")
                + "/" + enter.get("TriggeringGeofences"));
        assertTrue(enter.getString("TriggeringLocation").contains("17.45"));
        // A move of 0.00001 degrees, about a metre, stays inside B. Idling five seconds is
        // expected to let the dwell transition fire.
        moveTo(17.45001, 78.35);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(next().contains("GEOFENCE_TRANSITION_DWELL"));

        // A hand-built exit broadcast is expected to be recorded by the receiver without reaching
        // the callback.
        app.sendBroadcast(GeofencingEvents.transition(Geofence.GEOFENCE_TRANSITION_EXIT, location(1, 1), "B")
                .setClass(app, GeoFecncingReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        assertEquals("GEOFENCE_TRANSITION_EXIT", GeoFecncingReceiver.getResponseObj().get("transitiontype"));

        // Turning GPS off is expected to report error 1000 as GEOFENCE_NOT_AVAILABLE through the
        // same callback.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject error = new JSONObject(next());
        assertEquals("false/1000/GEOFENCE_NOT_AVAILABLE", error.get("status") + "/" + error.get("errorcode") + "/" + error.get("errormessage"));

        // With no callback and the activity destroyed, a transition is expected to be stored in
        // preferences and flagged as pending.
        GeofencingFFI.konyCallback = null;
        launcher.pause().stop().destroy();
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        moveTo(17.44, 78.35);
        // Polls up to 50 times at 100 ms, five seconds in all, because the flag is not set
        // synchronously by the move.
        for (int i = 0; i < 50 && !GeofencingFFI.getGeoFenceJSCallbackPending(); i++) {
            Thread.sleep(100);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("geoFenceResponse", "").contains("Geofence[A]"));
        // Setting a callback is expected to deliver the stored response at once and clear the
        // pending flag.
        GeofencingFFI.setGeoFenceJSCallback(callback);
        assertTrue(next().contains("Geofence[A]"));
        assertFalse(GeofencingFFI.getGeoFenceJSCallbackPending());
    }

    @Test
    public void stopRemovesTheGeofencesOnlyAfterAStart() throws Exception {
        // Stopping before any start is expected to send nothing.
        GeofencingFFI.stopGeofencing(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
        moveTo(10, 10);
        GeofencingFFI.startGeofencing(100, 1000, 5000, LIST, callback, null);

        GeofencingFFI.stopGeofencing(callback);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject removed = new JSONObject(next());
        assertEquals("true/GEOFENCE REMOVED", removed.get("status") + "/" + removed.get("statustype"));
        moveTo(17.44, 78.35);
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        // A's latitude is replaced by 1. The device, already at 17.44, is then outside A and still
        // 0.01 degrees from B, so no event is expected.
        GeofencingFFI.startGeofencing(100, 1000, 5000, LIST.replace("17.44", "1"), callback, null);
        moveTo(17.44, 78.35);
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
    }

    private void moveTo(double latitude, double longitude) {
        device.simulateLocation(location(latitude, longitude));
        // Idling the main looper lets the location update and any resulting broadcast be handled
        // before the test checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stored() {
        return launcher.get().getSharedPreferences("Geofence", Context.MODE_PRIVATE).getString("LocationList", null);
    }

    private String next() throws InterruptedException {
        String event = events.poll(5, TimeUnit.SECONDS);
        assertTrue("no callback", event != null);
        return event;
    }
}
