/*
 * Firebase messaging service that turns each incoming data message into a system notification and
 * then sends a receipt to Neolane using the payload's "_mId" and "_dId". Title and description
 * fallbacks come from string resources looked up by name through getFromPushConfig. Static state
 * is shared with script-facing calls. sIsPushMsgReceived and pushMsgObject hold the last shown
 * message, which getPushMsgReceived returns and setPushNotificationFlag clears. When no activity
 * is running, the process exits shortly after the notification is posted.
 */
package com.dorberio.adobepushnotification;

import android.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.solvavo.android.KonyMain;
import com.solvavo.fcm.KonyFCMService;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RemotePushNotification extends KonyFCMService {
	private final String TAG = this.getClass().getName();
	private static boolean sIsPushMsgReceived = false;
	/**
	 * Starts at 0 and is replaced only after a notification is posted, so each content intent is
	 * built with the previous message's ID.
	 */
	private static int NOTIFICATION_ID;
	private static JSONObject pushMsgObject = new JSONObject();
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		// The notification is shown before the receipt is attempted, so a receipt failure never
		// hides it.
		showPushMessageNotification(KonyMain.getAppContext(), data);
		// tracking callback
		String mID = data.get("_mId");
        String dID = data.get("_dId");
		
        NeolaneAsyncRunner runner = new NeolaneAsyncRunner(PushNotificationFFI.getNeolaneInstance());
        // A missing or non-numeric _mId sends no receipt; the notification is already shown.
        try {
            runner.notifyReceive(Integer.valueOf(mID), dID,
                    new NeolaneAsyncRunner.RequestListener() {
                    	@Override
						public void onComplete(String response, Object state) {
                        }

                        @Override
						public void onIOException(IOException e, Object state) {
                        }

                        @Override
						public void onNeolaneException(NeolaneException e,
                        		Object state) {
                        }

                    });
        } catch (NumberFormatException e) { }
	}

    @SuppressWarnings("deprecation")
	@Override
    public void showPushMessageNotification(Context context, Map<String, String> dataBundle) {
		try {
			// Set before any work, so the flag reads true even if building the notification later
			// fails.
			sIsPushMsgReceived = true;
			String packageName = context.getPackageName();
			String appName = context.getPackageManager()
					.getApplicationLabel(
							context.getPackageManager().getApplicationInfo(packageName, android.content.pm.PackageManager.GET_META_DATA))
					.toString();
			// get icon from resource
			int appIcon =  context.getResources().getIdentifier("icon", "drawable", packageName);
			int transparentIcon =  context.getResources().getIdentifier("icon_transparent", "drawable", packageName);
			int largeIcon =  context.getResources().getIdentifier("appicon", "drawable", packageName);
			if (null != dataBundle) {
				String title = dataBundle.get("title");
				String desc = null; 
						
				if (null == title || title.isEmpty()) {
					// A missing or empty payload title falls back to the string resource, which
					// may itself be null.
					title = getFromPushConfig(context, "notify_push_msg_default_title", packageName);
				}
				String descByKey = getFromPushConfig(context, "notify_push_msg_desc_from_payload",packageName);
				// Payload keys are consulted only when that resource equals "true", in any case.
				// The keys are comma-separated and used as-is, untrimmed. The first key with a
				// non-null value wins; for keys "body,content" with only "content" present, desc
				// comes from "content".
				if (null != descByKey && descByKey.equalsIgnoreCase("true")) {
					String descKeys = getFromPushConfig(context, "notify_push_msg_desc_keys",packageName);
					if (null != descKeys && descKeys.trim().length() > 0) {
						String [] keys = descKeys.split(",");
						for (int i = 0; i < keys.length; i++) {
							desc = dataBundle.get(keys[i]);
							if (desc != null) {
								break;
							}
						}
					}
				}
				// An empty value found by key still falls back to "content".
				if (null == desc || desc.isEmpty() ) {
					desc = dataBundle.get("content");
				}
				// With no usable description, pushMsgObject keeps whatever the previous message or
				// reset left in it.
				if (null != desc && !desc.isEmpty() ) {
					try {
						pushMsgObject.put("title", title);
						pushMsgObject.put("desc", desc);
						pushMsgObject.put("isPushReceived", sIsPushMsgReceived);
					} catch (JSONException e1) {	}
				}
				
				PendingIntent contentIntent = createNotificationPendingIntent(context, dataBundle, NOTIFICATION_ID);
				
				Bitmap mIcon =  BitmapFactory.decodeResource(context.getResources(), largeIcon > 0? largeIcon : appIcon);
				
				// The channel ID is the app label, the same ID the channel created below uses on
				// Android O and later.
				NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, appName);
						
				if (!TextUtils.isEmpty(title)) {
					SpannableString ssb = new SpannableString(title);
					ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(),
					        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					notifyBuilder.setContentTitle(ssb);
				}
				
				Notification notification = notifyBuilder.setContentText(desc)
								.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? transparentIcon : appIcon)
								.setLargeIcon(mIcon)
								.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(desc))
								.setContentIntent(contentIntent)
								.setAutoCancel(true)
								.build();
				
					// Below Android N, the platform "right_icon" view in the content view is
					// hidden when that id resolves.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						try {
							int id = context.getResources().getIdentifier("right_icon", "id", R.class.getPackage().getName());
							if (id != 0)
								notification.contentView.setViewVisibility(id, View.INVISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The channel must exist before notify on Android O and later; creating an
				// existing channel again is harmless.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(appName,appName, NotificationManager.IMPORTANCE_DEFAULT);
					channel.setDescription(appName+" Notifications");
					notificationManager.createNotificationChannel(channel);
				}
				
	            SimpleDateFormat dateFormat = new SimpleDateFormat("ddhhmmss", Locale.US);
				// The pattern gives day of month and 12-hour time, so the 25th at 3:04:05 gives
				// 25030405, which fits in an int. Another message at the same day-of-month and
				// 12-hour second gets the same ID and replaces that notification.
				NOTIFICATION_ID = Integer.parseInt(dateFormat.format(new Date()));
								
				notificationManager.notify(NOTIFICATION_ID, notification);
					
			}			
		} catch (Exception e) {
			// Any failure skips posting, but the exit check below still runs.
			e.printStackTrace();
		}
		// With no activity context, the timer fires once after one second, cancels itself and
		// exits the process, so the two-second repeat never happens.
		if (KonyMain.getActivityContext() == null) {
			final Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask(){
				public void run(){
					timer.cancel();
					System.exit(0);
				}
			}, 1000, 2000);
		}

    }
    
    public static void cancelPushNotifications() {
    	NotificationManager notifManager = (NotificationManager)KonyMain.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	// Removes every notification this app has posted, not only push ones.
    	notifManager.cancelAll();
    }
    
	/**
	 * Returns the named string resource from the given package, or null when no such resource
	 * exists.
	 */
	private String getFromPushConfig(Context context, String name, String packageName) {
		int stringId = context.getResources().getIdentifier(name, "string", packageName);
		if (stringId != 0) {
			return context.getString(stringId);
		} else {
			return null;
		}
	}    
	
	public static void setPushNotificationFlag(boolean flag) {
		// Clears title and desc to empty strings while setting the flag, so the previous message
		// no longer shows through.
		sIsPushMsgReceived = flag;
		try {
			pushMsgObject.put("title", "");
			pushMsgObject.put("desc", "");
			pushMsgObject.put("isPushReceived", sIsPushMsgReceived);
		} catch (JSONException e1) {	}
	}
    
	public static JSONObject getPushMsgReceived() {
		// Returns the shared object itself, so later messages and resets change what callers hold.
		return pushMsgObject;
	}
}
