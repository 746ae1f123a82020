/*
 * Robolectric tests for AnalyticsApp's static tracking helpers, read back from MobileCore log
 * lines, and for its MainActivity's layout.
 */
package com.prirera.analyticsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAppTest {

    @Test
    public void viewsAndActionsAreTrackedWithJsonContextData() {
        // Cleared so the exact list below holds only this test's calls.
        ShadowLog.clear();
        AnalyticsApp.trackCurrentView("Home", "{\"a\":1,\"b\":true}");
        AnalyticsApp.stopTrackCurrentView();
        AnalyticsApp.trackAction("Buy", "{\"sku\":\"x-1\"}");
        AnalyticsApp.trackAction("Broken", "not json");

        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileCore")) {
            calls.add(item.msg);
        }
        // trackCurrentView is expected to start lifecycle with null data before trackState.
        // Unparsable JSON is expected to become an empty map rather than an exception.
        assertEquals("[lifecycleStart null, trackState Home {a=1, b=true}, lifecyclePause, trackAction Buy {sku=x-1}, "
                + "trackAction Broken {}]", calls.toString());
        // A null string is expected to give an empty map, not null.
        assertTrue(AnalyticsApp.stringToHashMap(null).isEmpty());
    }

    @Test
    public void mainActivityShowsActivityMainUnderTheActionBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // The inflated layout's root is expected to be a plain FrameLayout.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
    }
}
