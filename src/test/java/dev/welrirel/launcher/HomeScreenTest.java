/*
 * Checks with Robolectric that apps installed through TvHost.installApp show up as tiles on the
 * home screen and that clicking a tile starts that app. It reuses start and texts from
 * Issue3SettingsTest to launch MainActivity and to collect the texts shown under a view.
 */
package dev.welrirel.launcher;

import static dev.welrirel.launcher.Issue3SettingsTest.start;
import static dev.welrirel.launcher.Issue3SettingsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: the home screen starts as HOME, lists the launchable apps and launches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void listsOnlyLaunchableApps() throws Exception {
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.phone", "Phone App", false);
        // The third app gets an extra false flag and is expected to get no tile. The assertion
        // below also expects Phone App before Tv App, which is the reverse of the install order.
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.service", "Service Only", false, false);
        LinearLayout row = start().getAppRow();
        List<String> shown = texts(row, new ArrayList<>());
        assertEquals(List.of("Phone App", "Tv App"), shown);
    }

    @Test
    public void clickingTileStartsTheApp() throws Exception {
        ComponentName tv = TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.tv", "Tv App", true);
        ComponentName phone = TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.phone", "Phone App", false);
        MainActivity activity = start();
        LinearLayout row = activity.getAppRow();
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            tile.performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only the start caused by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(started);
            // Only two apps are installed, so any tile not described as Tv App must be the phone
            // app's tile.
            ComponentName expected = "Tv App".contentEquals(tile.getContentDescription()) ? tv : phone;
            assertEquals(expected, started.getComponent());
        }
    }
}
