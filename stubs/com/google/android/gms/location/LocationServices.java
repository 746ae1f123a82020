// Stand-in for Google Play services location (needs the Play services device service, which these machines lack).
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static GeofencingClient getGeofencingClient(Activity activity) {
        return new GeofencingClient(activity);
    }
}
