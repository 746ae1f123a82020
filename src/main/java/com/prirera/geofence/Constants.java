package com.prirera.geofence;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * This is Constants class holding the log tag, the preference keys and the default
 * transition and initial trigger types used for geofencing.
 * It also has methods to build the location list.
 *
 */

public class Constants {


    /**
     * Log tag used by every geofence class.
     */
    public static String strTag = "GeofencingFFI";

    /**
     * Preference file and key for the stored location list. Helper.storeGeofenceLocationList
     * writes them and GeofencingFFI.buildGeofenceList reads them, so both sides must keep the same
     * names.
     */
    public static final String MY_PREFS_NAME = "Geofence";
    public static final String KEY_LOCATION_LIST = "LocationList";
    /**
     * Combined with DWELL in buildGeofenceObject, so dwell is monitored whatever this holds.
     */
    public static int GEOFENCE_TRANSITION_TYPE = Geofence.GEOFENCE_TRANSITION_ENTER;

    /**
     * OR'ed with INITIAL_TRIGGER_DWELL in getGeofencingRequest.
     */
    public static int GEOFENCE_INITIAL_TRIGGER_TYPE = GeofencingRequest.INITIAL_TRIGGER_ENTER;

    /**
     *This method returns the list of locations in a ArrayList
     */
    public static List<HashMap<String, String>> getLocationList() {
        // Fixed entries in the name/latitude/longitude string shape that buildGeofenceObject
        // reads.
        List<HashMap<String, String>> locationList = new ArrayList<HashMap<String, String>>();

        //Store1
        HashMap<String, String> hashMap1 = new HashMap<String, String>();
        hashMap1.put("name", "Store1");
        hashMap1.put("latitude", "17.4476959");
        hashMap1.put("longitude", "78.3551473");
        locationList.add(hashMap1);

        //Store2
        HashMap<String, String> hashMap2 = new HashMap<String, String>();
        hashMap2.put("name", "Store2");
        hashMap2.put("latitude", "17.5282410");
        hashMap2.put("longitude", "78.5064260");
        locationList.add(hashMap2);

        HashMap<String, String> hashMap3 = new HashMap<String, String>();
        hashMap3.put("name", "DLF_Dominos");
        hashMap3.put("latitude", "17.447827");
        hashMap3.put("longitude", "78.355288");
        locationList.add(hashMap3);

        HashMap<String, String> hashMap4 = new HashMap<String, String>();
        hashMap4.put("name", "mydesk");
        hashMap4.put("latitude", "17.4475095");
        hashMap4.put("longitude", "78.3557565");
        locationList.add(hashMap4);

        System.out.println("locationList: " + locationList);
        return locationList;
    }

    /**
     *This method returns the list of locations in a JSONArray
     */
    public static JSONArray buildLocationList(JSONObject jsonLocationList) {
        // Returns an empty array when the input is null, lacks "locationList" or holds a non-array
        // there; never null.
        JSONArray locationList = new JSONArray();
        try {
            if (jsonLocationList != null) {
                locationList = (JSONArray) jsonLocationList.get("locationList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("locationList: " + locationList);
        return locationList;
    }
}
