/*
 * Checks the start-up chain end to end under Robolectric. It also holds logged, which other tests
 * use to find a MobileCore log line by its exact message.
 */
package com.prirera.NewPort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app in its host: the manifest's Application, the launcher NewPort and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpAdobeAndBothActivitiesStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // MobileCore calls are expected to appear as log lines under that tag, so the
        // Application's configure call is checked through the log.
        assertTrue(logged("MobileCore", "configureWithAppID ADOBE_LAUNCH_APP_ID_PLACEHOLDER_3"));

        NewPort launcher = Robolectric.buildActivity(NewPort.class).setup().get();
        // The launcher is expected to record itself as the static activity context once setup
        // completes.
        assertSame(launcher, NewPort.getActivityContext());
        System.out.println("NewPort started: " + launcher.getTitle() + ", app state " + NewPort.appState);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the content frame is expected to be a TextView; the cast fails
        // otherwise.
        TextView root = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Newport", root.getText().toString());
        System.out.println("MainActivity shows: " + root.getText());
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact match counts, so a message with extra text is not found.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
