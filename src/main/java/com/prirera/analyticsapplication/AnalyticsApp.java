/*
 * Sets up the Adobe mobile SDK when the application is created. It picks a Launch environment ID
 * from the running package name, registers the SDK extensions, and starts the core. It then
 * configures the core with that ID from inside the start callback. Static helpers forward screen
 * views and user actions to MobileCore, converting a JSON object string into the flat string map
 * the tracking calls accept.
 */
package com.prirera.analyticsapplication;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.solvavo.android.KonyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsApp extends KonyApplication {
    /**
     * Static so the anonymous start callback and any later reads see the ID chosen in onCreate.
     */
    private static String environmentId = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // Log levels
        MobileCore.setApplication(this);
        MobileCore.setLogLevel(LoggingMode.ERROR);

        // Package name selects the environment ID; an unmatched package only logs and leaves
        // environmentId at its initial value, which is still passed to configureWithAppID.
        switch (getApplicationContext().getPackageName()) {
            case"com.prirera.Grizzly":
                environmentId = "ADOBE_LAUNCH_APP_ID_PLACEHOLDER_1";//grizzly
                break;
            case"com.prirera.TheOasis":
                environmentId = "ADOBE_LAUNCH_APP_ID_PLACEHOLDER_2";//theOasis
                break;
            case"com.prirera.NewPort":
                environmentId = "ADOBE_LAUNCH_APP_ID_PLACEHOLDER_3";
                break;
            default:
                System.out.println("Adobe Analytics :: No match found for brand!!");
        }

        try {
            Analytics.registerExtension();
            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();

            // Configuration runs in the start callback, so it happens after the five
            // registerExtension calls above.
            MobileCore.start(new AdobeCallback () {
                @Override
                public void call(Object o) {
                    MobileCore.configureWithAppID(environmentId);
                }
            });

        } catch (InvalidInitException e) {

        }
    }

    /**
     * Method to track current views(pages)
     * @param newPageName name of the screen to be tracked
     * @param contextData data to be sent along
     */
    public static void trackCurrentView(String newPageName, String contextData){
        MobileCore.setApplication(MobileCore.getApplication());
        // Opens a lifecycle session before recording the state; stopTrackCurrentView pauses it
        // with lifecyclePause.
        MobileCore.lifecycleStart(null);

        MobileCore.trackState(newPageName,stringToHashMap(contextData));
    }

    /**
     * Method to stop tracking current views
     */
    public static void stopTrackCurrentView(){
        MobileCore.lifecyclePause();
    }

    /**
     * Method to track any actions
     * @param newAction name of the action to be tracked
     * @param contextData data to be sent along
     */
    public static void trackAction(String newAction, String contextData){
        MobileCore.trackAction(newAction,stringToHashMap(contextData));
    }

    /**
     * Null input or a string that fails to parse yields an empty map, so tracking calls still get
     * a non-null map; each value is read through getString, so {"a":"x","n":5} gives a→"x" and
     * n→"5".
     */
    public static Map<String, String> stringToHashMap(String dataToBeSent){
        Map<String, String> mapObj = new HashMap<>();
        if (dataToBeSent != null) {
            try {
                JSONObject json = new JSONObject(dataToBeSent);
                Iterator<String> keysItr = json.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = json.getString(key);
                    mapObj.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mapObj;
    }

}
