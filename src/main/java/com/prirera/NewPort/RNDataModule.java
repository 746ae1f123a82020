/*
 * Bridges JavaScript calls to two marketing services. Through Neolane async runners it registers
 * the device and reports when a push message is received or opened. Through MobileCore it sends
 * action and state tracking, each with an events map. It also stores a Google key in the app's
 * MyPref preferences. RNConfigData sets the integration key and hosts on the shared Neolane
 * instance that GetNotification and onPushMsgOpened also use.
 */
package com.prirera.NewPort;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.marketing.mobile.MobileCore;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;
import com.prirera.analyticsapplication.AnalyticsApp;

import io.invertase.firebase.app.ReactNativeFirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RNDataModule extends ReactContextBaseJavaModule {

    /**
     * Because this is static, it holds the context of the most recently built module and is shared
     * by every instance; RNConfigData passes it to registerDevice.
     */
    public static Context contextObj;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public static String sBrandName;


    RNDataModule(ReactApplicationContext context) {
        super(context);
        contextObj = context;
        // The preferences are private to this app, and the one editor is reused by every write.
        pref = ReactNativeFirebaseApp.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public String getName() {
        return "RNDataModule";
    }


    @ReactMethod
    public void GetNotification(String cid, String uiString) {

        // Each call wraps the shared Neolane instance in a new runner, so it picks up whatever
        // keys and hosts RNConfigData last set.
        NeolaneAsyncRunner runner = new NeolaneAsyncRunner(Neolane.getInstance());
        try {
            // A null or non-numeric cid sends nothing. All three outcomes are ignored.
            runner.notifyReceive(Integer.valueOf(cid), uiString, new NeolaneAsyncRunner.RequestListener() {
                @Override
                public void onComplete(String response, Object state) {

                }

                @Override
                public void onNeolaneException(NeolaneException e, Object state) {

                }

                @Override
                public void onIOException(IOException e, Object state) {

                }
            });
        } catch (NumberFormatException e) {

        }
    }

    @ReactMethod
    public void TrackAction(String action, String data) {
        // Each call builds a fresh map whose only entry is events, holding the data string as
        // passed; for example, data "event5" gives {events=event5}.
        Map<String, String> cdata = new HashMap<String, String>();
        Log.i("KeyID+++++++",action+"KeyID+++++++"+data);
        cdata.put("events", data);
        Log.i("cdata+++++++", String.valueOf(cdata));
        MobileCore.trackAction(action, cdata);
    }

    @ReactMethod
    public void TrackView(String state, String data) {
        Map<String, String> cdata = new HashMap<String, String>();
        cdata.put("events", data);
        MobileCore.trackState(state, cdata);
    }

    @ReactMethod
    public void getGoogleApiKey(String Key) {
        // The key is stored rather than returned. commit writes synchronously and overwrites any
        // earlier Google_Key value.
        editor.putString("Google_Key", Key);
        editor.commit();


    }

    @ReactMethod
    public void RNConfigData(String IntegrationKey, String MarketingHost, String TrackingHost, String token, String PID, String Brand, final Callback callbackData) {
        Log.i("RNMODULE", TrackingHost + MarketingHost);

            // A null or empty token skips registration entirely, and the callback is then never
            // invoked, so JavaScript waiting on it gets no reply.
            if (token != null && !token.isEmpty()) {
                try {
                    // The key and hosts are set on the shared instance before registering, so
                    // later notify calls made through new runners use them too.
                    Neolane.getInstance().setIntegrationKey(IntegrationKey);
                    Neolane.getInstance().setMarketingHost(MarketingHost);
                    Neolane.getInstance().setTrackingHost(TrackingHost);
                    Map<String, Object> custData = new HashMap<String, Object>();
                    custData.put("PID", PID);
                    custData.put("token", token);
                    custData.put("Brand", Brand);
                    NeolaneAsyncRunner runner = new NeolaneAsyncRunner(Neolane.getInstance());
                    // Each listener method invokes the callback with a prefix naming the outcome,
                    // for example "onComplete::" followed by the response, or "onIOException::"
                    // followed by the exception message.
                    runner.registerDevice(token, PID, custData, contextObj, new NeolaneAsyncRunner.RequestListener() {
                        @Override
                        public void onComplete(String response, Object state) {
                            callbackData.invoke("onComplete::"+response);
                        }

                        @Override
                        public void onIOException(IOException e, Object state) {
                            callbackData.invoke("onIOException::"+e.getMessage());
                        }

                        @Override
                        public void onNeolaneException(NeolaneException e, Object state) {
                            callbackData.invoke("onNeolaneException::"+e.getMessage());
                        }
                    });
                } catch (Exception e1) {

                }
            }

    }


    @ReactMethod
    public static void onPushMsgOpened(String cid, String uiString) {
        try
        {
            NeolaneAsyncRunner runner=new NeolaneAsyncRunner(Neolane.getInstance());
            // Unlike GetNotification, a null or empty cid or uiString returns before any request.
            // A non-numeric cid makes parseInt throw, and the catch below swallows it.
            if(cid == null || cid.isEmpty())
            {
                return;
            }
            if(uiString == null || uiString.isEmpty())
            {
                return;
            }
            runner.notifyOpening(Integer.parseInt(cid), uiString, new NeolaneAsyncRunner.RequestListener() {
                @Override
                public void onComplete(String response, Object state) {
                }

                @Override
                public void onNeolaneException(NeolaneException e, Object state) {

                }

                @Override
                public void onIOException(IOException e, Object state) {

                }
            });
        }
        catch (Exception e)
        {

        }
    }

    @ReactMethod
    public void startAnalyticsMobile(String appId, String payload) {
        // The app id is configured before the lifecycle starts; the payload string is turned into
        // the lifecycle's map by AnalyticsApp.stringToHashMap.
        MobileCore.configureWithAppID(appId);
        MobileCore.lifecycleStart(AnalyticsApp.stringToHashMap(payload));
    }


}
