/*
 * Shared helpers and tests for the settings panel and its PIN lock, driven as a user with a remote
 * would. start builds MainActivity from a home intent, and texts flattens a view tree into its
 * visible strings in view order; click and value read a settings row through that list, its first
 * text as the row's title and its second as the value. The other test classes import these
 * helpers, so changing how they match rows changes what every settings test finds. The tests here
 * cover moving between pages with back, choosing and confirming a PIN, and the timed unlock window
 * and lockout that follow.
 */
package dev.welrirel.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: the settings panel, its pages and the PIN lock, as a user with a remote reaches them. */
@RunWith(RobolectricTestRunner.class)
public class Issue3SettingsTest {

    /**
     * The MAIN plus HOME intent starts the activity as the system starts a launcher; setup runs it
     * through create to resume, and TvHost.settle is called before it is returned.
     */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        TvHost.settle();
        return activity;
    }

    /**
     * Walks the tree depth first, adding a view's own text before its children's and skipping
     * TextViews with empty text; subclasses such as EditText and Button count too. A row with a
     * title and a value view gives [title, value].
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Clicks the settings row whose first text is title. */
    static void click(MainActivity activity, String title) {
        // Only direct children of the settings list count as rows, and the first row whose first
        // text matches wins if two share a title.
        ViewGroup list = activity.getSettingsList();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i), new ArrayList<>());
            if (!row.isEmpty() && row.get(0).equals(title)) {
                list.getChildAt(i).performClick();
                // Idling the main looper runs the work the click posted, so the next page or value
                // is in place when click returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure lists every text in the list, showing which page was really open.
        throw new AssertionError(title + " not in " + texts(list, new ArrayList<>()));
    }

    /** The value shown at the end of the row whose title is title. */
    static String value(MainActivity activity, String title) {
        ViewGroup list = activity.getSettingsList();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i), new ArrayList<>());
            // A row with only a title gives "" rather than failing; this helper only reads and
            // does not idle the looper.
            if (!row.isEmpty() && row.get(0).equals(title)) return row.size() > 1 ? row.get(1) : "";
        }
        throw new AssertionError(title);
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString();
    }

    /** Types digits into the open PIN dialog and presses Done; returns the dialog's texts. */
    static List<String> enterPin(String pin) {
        // The latest dialog is taken to be the PIN dialog, so this must be called while it is the
        // newest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        EditText field = (EditText) Issue7WatchListTest.find((ViewGroup) root, EditText.class);
        field.setText(pin);
        // The IME Done action submits the PIN as the on-screen keyboard would, and idling lets the
        // dialog show its result.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        // The texts are read after the submit, so messages such as "Wrong PIN" or the lockout wait
        // are included.
        return texts(root, new ArrayList<>());
    }

    static void openSettings(MainActivity activity) {
        // A click does not always open the panel: with a PIN set and no unlock window left, it
        // opens the PIN dialog instead.
        activity.findViewById(R.id.settingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsButtonOpensSectionsAndBackCloses() throws Exception {
        MainActivity activity = start();
        openSettings(activity);
        assertEquals(View.VISIBLE, activity.getSettingsPanel().getVisibility());
        assertEquals("Settings", title(activity));
        click(activity, "Home screen");
        assertEquals("Home screen", title(activity));
        assertEquals("On", value(activity, "App animations"));
        click(activity, "App animations");
        assertEquals("Off", value(activity, "App animations"));
        // The toggle is read back from the activity as well as from the row, so the shown value
        // and the setting in use must agree.
        assertFalse(activity.appAnimationsEnabled());
        activity.onBackPressed();
        assertEquals("Settings", title(activity));
        // The first back goes from the subpage to the main page and the second hides the panel.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.getSettingsPanel().getVisibility());
        // The button opens the page shown last.
        openSettings(activity);
        assertEquals("Settings", title(activity));
    }

    @Test
    public void pinMismatchStartsAgain() throws Exception {
        MainActivity activity = start();
        openSettings(activity);
        click(activity, "Home screen");
        click(activity, "Lock layout");
        // The first entry chooses the PIN and the second confirms it; a mismatch stores nothing
        // and the dialog returns to "Choose a PIN".
        enterPin("1234");
        List<String> confirm = enterPin("9999");
        assertEquals("The PINs don't match. Try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getPrefs().contains("lock_pin"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("Choose a PIN"));
    }

    @Test
    public void pinLocksSettingsWithLockoutAndUnlockWindow() throws Exception {
        MainActivity activity = start();
        openSettings(activity);
        click(activity, "Home screen");
        click(activity, "Lock layout");
        // Entering the same PIN twice sets it and opens an unlock window that starts from this
        // moment.
        enterPin("1234");
        enterPin("1234");
        assertEquals("Layout locked. Settings now ask for your PIN.", ShadowToast.getTextOfLatestToast());
        String stored = activity.getPrefs().getString("lock_pin", "");
        // Only the shape of the stored value is checked: 16 hex digits, a colon, then 64 hex
        // digits, never the PIN itself.
        assertTrue(stored.matches("[0-9a-f]{16}:[0-9a-f]{64}"));
        assertEquals("On", value(activity, "Lock layout"));
        activity.onBackPressed();
        activity.onBackPressed();
        // Still open for five minutes after choosing the PIN.
        openSettings(activity);
        assertEquals(View.VISIBLE, activity.getSettingsPanel().getVisibility());
        activity.onBackPressed();
        // Five minutes on, the window has ended, so the button shows the PIN dialog and the panel
        // stays hidden.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        openSettings(activity);
        assertEquals(View.GONE, activity.getSettingsPanel().getVisibility());
        // The first four wrong tries each say "Wrong PIN", and the fifth starts a 30-second
        // lockout.
        for (int i = 0; i < 4; i++) assertTrue(enterPin("0000").contains("Wrong PIN"));
        assertTrue(enterPin("0000").contains("Too many tries. Try again in 30 seconds."));
        // While locked out even the right PIN is refused; the wait is rounded up.
        assertTrue(enterPin("1234").contains("Too many tries. Try again in 31 seconds."));
        // Once the 30 seconds have passed, the right PIN closes the dialog and opens the panel.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        enterPin("1234");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.getSettingsPanel().getVisibility());
        activity.onBackPressed();
        // Four minutes after unlocking the window is still open, so the panel opens without asking
        // again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        openSettings(activity);
        assertEquals(View.VISIBLE, activity.getSettingsPanel().getVisibility());
    }
}
