/*
 * Robolectric tests for RNDataModule, taken from the application's own React host so it is built
 * the way the app builds it. The tests check registration and tracking requests against the local
 * CampaignServer. They also check the MobileCore calls seen in the log and where the Google key is
 * stored.
 */
package com.prirera.NewPort;

import static com.prirera.NewPort.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorberio.adobepushnotification.CampaignServer;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RNDataModuleTest {
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
    private final Callback callback = args -> results.add(args[0]);
    private RNDataModule module;
    private CampaignServer server;

    @Before
    public void moduleFromTheApplication() throws Exception {
        // If no RNDataModule is listed, module stays null and every test fails with a
        // NullPointerException.
        for (NativeModule candidate : ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().createNativeModules()) {
            if (candidate instanceof RNDataModule) {
                module = (RNDataModule) candidate;
            }
        }
        server = CampaignServer.get();
    }

    @Test
    public void configDataRegistersWithGivenServerAndCallsBackOnce() throws Exception {
        // The empty token is expected to send nothing, so the one /register request and the single
        // callback come from the next call.
        module.RNConfigData("key-7", server.host, server.host, "", "pid-1", "Oasis", callback);
        module.RNConfigData("key-7", server.host, server.host, "tok-7", "pid-1", "Oasis", callback);

        String request = server.await("/register");
        // Here userKey is the pid as given, and the token also appears inside the params JSON.
        assertTrue(request, request.contains("key=key-7&token=tok-7&userKey=pid-1&params="));
        assertTrue(request, request.contains("\"Brand\":\"Oasis\"") && request.contains("\"token\":\"tok-7\""));
        assertEquals("onComplete::registered " + request.hashCode(), results.poll(5, TimeUnit.SECONDS));
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void receiptAndOpeningReachTheTrackingServer() throws Exception {
        module.RNConfigData("key-7", server.host, server.host, "tok-8", "pid-1", "Oasis", callback);
        // Waits for registration so that the tracking calls below run after the module has been
        // configured.
        server.await("/register");

        // A null message id is expected to send nothing; only the call with 42 is reported as a
        // receipt.
        module.GetNotification(null, "ui-0");
        module.GetNotification("42", "ui-1");
        assertEquals("/track?id=42&deliveryId=ui-1&event=receive", server.await("/track"));
        RNDataModule.onPushMsgOpened("", "ui-2");
        RNDataModule.onPushMsgOpened("43", "ui-2");
        assertEquals("/track?id=43&deliveryId=ui-2&event=opening", server.await("/track"));
        // Nothing else may arrive within 200 ms, which confirms that the null and empty ids were
        // ignored.
        assertNull(server.requests.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void tracksWithEventsContextAndStartsAnalytics() {
        module.TrackAction("tap", "e1");
        module.TrackView("home", "e2");
        module.startAnalyticsMobile("app-5", "{\"screen\":\"home\"}");

        // Events are expected to be passed as context data under the key events.
        assertTrue(logged("MobileCore", "trackAction tap {events=e1}"));
        assertTrue(logged("MobileCore", "trackState home {events=e2}"));
        assertTrue(logged("MobileCore", "configureWithAppID app-5"));
        // The JSON string is expected to reach lifecycleStart as a map.
        assertTrue(logged("MobileCore", "lifecycleStart {screen=home}"));
    }

    @Test
    public void googleApiKeyIsStoredInMyPref() {
        module.getGoogleApiKey("k1");

        assertEquals("k1", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getString("Google_Key", null));
    }
}
