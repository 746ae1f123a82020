/*
 * Robolectric test that feeds FCM messages to RemotePushNotification while a NewPort activity is
 * running. It checks the notification that is shown, the JSON kept for the app, and the receipt
 * report sent to the local tracking host. It then clears the kept state and cancels the
 * notification.
 */
package com.dorberio.adobepushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.google.firebase.messaging.RemoteMessage;
import com.prirera.NewPort.NewPort;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemotePushNotificationTest {

    @Test
    public void messageIsShownKeptAndItsReceiptReported() throws Exception {
        CampaignServer server = CampaignServer.get();
        // The app is open: with no running activity the service ends the process.
        NewPort app = Robolectric.buildActivity(NewPort.class).setup().get();
        // Only the tracking host is set, because receipt reports go to /track.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ADOBE_TRACKING_HOST", server.host).commit();
        RemotePushNotification service = Robolectric.buildService(RemotePushNotification.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("push").addData("_mId", "42").addData("_dId", "d1")
                .addData("title", "Sale").addData("content", "Half price").build());

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification channel is expected to be named after the app.
        assertEquals("NewPort", manager.getNotificationChannel(shown.getChannelId()).getName());
        Spanned title = (Spanned) shown.extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("Sale", title.toString());
        // The title is expected as spanned text with a bold style over all four of its characters.
        assertEquals(Typeface.BOLD, title.getSpans(0, 4, StyleSpan.class)[0].getStyle());
        assertEquals("Half price", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        JSONObject kept = RemotePushNotification.getPushMsgReceived();
        assertEquals("Sale/Half price/true", kept.get("title") + "/" + kept.get("desc") + "/" + kept.get("isPushReceived"));
        assertEquals("/track?id=42&deliveryId=d1&event=receive", server.await("/track"));

        // With no _mId and no title, the title is expected to fall back to NewPort and the
        // description to come from message, with content ignored.
        service.onMessageReceived(new RemoteMessage.Builder("push").addData("_dId", "d2")
                .addData("message", "From the payload").addData("content", "unused").build());
        // kept is the object returned earlier, so the test relies on it showing the second
        // message's values without another getPushMsgReceived call.
        assertEquals("NewPort/From the payload", kept.get("title") + "/" + kept.get("desc"));

        RemotePushNotification.setPushNotificationFlag(false);
        // Clearing the flag is expected to blank the title and description in that same object.
        assertEquals("//false", kept.get("title") + "/" + kept.get("desc") + "/" + kept.get("isPushReceived"));
        RemotePushNotification.cancelPushNotifications();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
