/*
 * Robolectric tests for PushNotificationFFI's registration and open tracking against the local
 * CampaignServer. Each test first clears the cached Neolane instance through reflection. It then
 * writes the integration key and both hosts into default preferences, so the client is built
 * against the test server. Callback results are queued and awaited with timeouts.
 */
package com.dorberio.adobepushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.neolane.android.v1.Neolane;
import com.solvavo.vm.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationFFITest {
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private final Function callback = args -> results.add(args[0]) ? null : null;
    private CampaignServer server;

    @Before
    public void configureHostsInAFreshProcess() throws Exception {
        Field cached = PushNotificationFFI.class.getDeclaredField("sNeolaneInstance");
        cached.setAccessible(true);
        // The static field is set to null so that a client cached by an earlier test is not reused
        // with old hosts.
        cached.set(null, null);
        server = CampaignServer.get();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ADOBE_INTEGRATION_KEY", "integration-1")
                .putString("ADOBE_MARKETTING_HOST", server.host)
                .putString("ADOBE_TRACKING_HOST", server.host).commit();
    }

    @Test
    public void registersDeviceWithMarketingServerAndCallsBack() throws Exception {
        // With an empty brand this call is expected to send nothing, so the only /register request
        // and callback come from the next call.
        PushNotificationFFI.registerPushNotificationWithAdobe("user-9", "", "token-1", callback, null, null, null);
        PushNotificationFFI.registerPushNotificationWithAdobe("user-9", "Harbour", "token-1", callback, null, null, null);

        String request = server.await("/register");
        // userKey is expected to be the brand followed by _Key, with the integration key and
        // device token as separate form fields.
        assertTrue(request, request.contains("key=integration-1&token=token-1&userKey=Harbour_Key&params="));
        assertTrue(request, request.contains("\"PID\":\"user-9\"") && request.contains("\"Brand\":\"Harbour\""));
        assertEquals("onComplete::registered " + request.hashCode(), results.poll(5, TimeUnit.SECONDS));
        // A second callback within 200 ms would mean the empty-brand call also reported.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverErrorAndServerDownReachTheCallback() throws Exception {
        PushNotificationFFI.registerPushNotificationWithAdobe("user-9", "Harbour", "bad", callback, null, null, null);
        // The 500 comes from CampaignServer's rule for bodies that contain token=bad.
        assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).startsWith("onNeolaneException::HTTP 500"));

        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Neolane neolane = PushNotificationFFI.getNeolaneInstance();
        neolane.setMarketingHost("127.0.0.1:" + closedPort);
        try {
            PushNotificationFFI.registerPushNotificationWithAdobe("user-9", "Harbour", "token-2", callback, null, null, null);
            assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).startsWith("onIOException::"));
        } finally {
            // Restored in finally because the Neolane instance stays in use until the next @Before
            // clears it.
            neolane.setMarketingHost(server.host);
        }
    }

    @Test
    public void openingIsReportedOnlyForNumericIds() throws Exception {
        PushNotificationFFI.onPushMsgOpened("", "d0", null, null, null);
        PushNotificationFFI.onPushMsgOpened("4x", "d0", null, null, null);
        // Empty and non-numeric message ids are expected to send nothing; only 42 reaches /track.
        PushNotificationFFI.onPushMsgOpened("42", "d1", null, null, null);

        assertEquals("/track?id=42&deliveryId=d1&event=opening", server.await("/track"));
        assertNull(server.requests.poll(200, TimeUnit.MILLISECONDS));
    }
}
