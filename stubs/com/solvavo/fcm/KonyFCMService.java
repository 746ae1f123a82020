// Stand-in for the app runtime's push service (host engine): the push service delivers messages to onMessageReceived.
package com.solvavo.fcm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class KonyFCMService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
        showPushMessageNotification(this, remoteMessage.getData());
    }

    public abstract void showPushMessageNotification(Context context, Map<String, String> data);

    /** Opens the app's launcher activity with the message payload as extras. */
    public PendingIntent createNotificationPendingIntent(Context context, Map<String, String> data, int id) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
