/*
 * Robolectric tests for the home screen's app row, the long-press menus, the all apps grid, the
 * top bar and TV inputs, driven as with a remote. Apps are installed through TvHost before start
 * builds MainActivity, and the controller is kept so that tests can pause, resume or destroy the
 * activity and build it again. Row tiles are told apart by their view tags, a package name or an
 * "hdmi:" key for an input, and menu entries are picked from the activity's popup by their text.
 * Appearance changes rebuild the activity, so step reads the activity from the controller again
 * after each change.
 */
package dev.welrirel.launcher;

import static dev.welrirel.launcher.Issue7WatchListTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.tv.TvContract;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: app rows, app menus, all apps, the top bar and TV inputs, used as with a remote. */
@RunWith(RobolectricTestRunner.class)
public class Issue4HomeRowsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by every start call and read by step and the tests that pause, resume or destroy the
     * activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start(String... packages) throws InterruptedException {
        // Each app is labelled with the part after the last dot, so "com.example.alpha" shows as
        // "alpha".
        for (String pkg : packages) {
            TvHost.installApp(app, pkg, pkg.substring(pkg.lastIndexOf('.') + 1), true);
        }
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        TvHost.settle();
        return controller.get();
    }

    /**
     * Gives each child's tag as a string in child order; a child with no tag gives "null".
     */
    static List<String> keys(ViewGroup row) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            keys.add(String.valueOf(row.getChildAt(i).getTag()));
        }
        return keys;
    }

    /** Clicks the clickable view that holds the text. */
    static void click(View root, String text) throws InterruptedException {
        View entry = find(root, text);
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        TvHost.settle();
    }

    /** Picks the entry of the open popup menu. */
    static void pick(MainActivity activity, String entry) throws InterruptedException {
        // The popup must already be open from a long click, and the entry text is the assertion
        // message when the entry is not found.
        View row = find(activity.menuPopup.getContentView(), entry);
        assertNotNull(entry, row);
        row.performClick();
        TvHost.settle();
    }

    static View tile(MainActivity activity, String key) {
        LinearLayout row = activity.getAppRow();
        // When the key is not in the row, indexOf gives -1 and getChildAt returns null.
        return row.getChildAt(keys(row).indexOf(key));
    }

    @Test
    public void longPressMenuRemovesFromRowAndHidesEverywhere() throws Exception {
        MainActivity activity = start("com.example.alpha", "com.example.beta", "com.example.gamma");
        tile(activity, "com.example.alpha").performLongClick();
        // Removing from the row stores alpha in hiddenRows only, and focus moves to the first
        // remaining tile.
        pick(activity, "Remove from row");
        assertEquals(List.of("com.example.beta", "com.example.gamma"), keys(activity.getAppRow()));
        assertEquals(Set.of("com.example.alpha"), activity.hiddenRows());
        assertTrue(activity.getAppRow().getChildAt(0).hasFocus());
        tile(activity, "com.example.gamma").performLongClick();
        // Hide everywhere stores the package in hiddenHomeApps rather than hiddenRows, and the row
        // drops it as well.
        pick(activity, "Hide everywhere");
        assertEquals(List.of("com.example.beta"), keys(activity.getAppRow()));
        assertEquals(Set.of("com.example.gamma"), activity.hiddenHomeApps());
    }

    @Test
    public void longPressAsksForThePinFirst() throws Exception {
        MainActivity activity = start("com.example.alpha");
        // Any lock_pin value, even one not in the stored form, is enough to make a long press ask
        // for the PIN.
        activity.getPrefs().edit().putString("lock_pin", "x").apply();
        tile(activity, "com.example.alpha").performLongClick();
        TvHost.settle();
        // The menu is either never created or not showing; only the PIN dialog is open.
        assertTrue(activity.menuPopup == null || !activity.menuPopup.isShowing());
        assertNotNull(activity.activeDialog);
    }

    @Test
    public void hdmiInputsAppearAndSoundbarPortsDoNot() throws Exception {
        TvHost.TvInputs tv = TvHost.installTvInputService();
        tv.addHdmi("hw/hdmi1", "HDMI 1", null, TvInputManager.INPUT_STATE_CONNECTED);
        // Each port has a child device input whose parent id is the port's id.
        tv.addHdmi("hw/hdmi1/ps", "PlayStation 5", "hw/hdmi1", TvInputManager.INPUT_STATE_CONNECTED);
        tv.addHdmi("hw/hdmi2", "HDMI 2", null, TvInputManager.INPUT_STATE_CONNECTED);
        tv.addHdmi("hw/hdmi2/bar", "Sonos Beam", "hw/hdmi2", TvInputManager.INPUT_STATE_CONNECTED);
        MainActivity activity = start("com.example.alpha");
        List<String> inputs = new ArrayList<>();
        for (Object entry : activity.inputs) inputs.add(((unnamed.AppEntry) entry).label);
        // Only HDMI 1 stays in the list; HDMI 2, whose child device is the sound bar, is left out.
        // The entry's label field holds the row key.
        assertEquals(List.of("hdmi:hw/hdmi1"), inputs);
        // For an input entry, the packageName field carries the connected child device's name
        // rather than a package.
        assertEquals("PlayStation 5", ((unnamed.AppEntry) activity.inputs.get(0)).packageName);
        // The icon is checked by the resource id it was created from, chosen for the child device.
        assertEquals(R.drawable.device_playstation, shadowOf(((unnamed.AppEntry) activity.inputs.get(0)).icon).getCreatedFromResId());
    }

    @Test
    public void grabModeMovesATileAndTheOrderIsKept() throws Exception {
        MainActivity activity = start("com.example.alpha", "com.example.beta", "com.example.gamma");
        View alpha = tile(activity, "com.example.alpha");
        alpha.performLongClick();
        pick(activity, "Move");
        // In move mode each right press moves alpha one place along, two in all, and the centre
        // press drops it there.
        alpha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        alpha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        alpha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Destroying the activity and building a new one proves the order was saved, not just
        // shown.
        controller.pause().stop().destroy();
        // With no packages given, start installs nothing new and reuses the apps already
        // installed.
        activity = start();
        assertEquals(List.of("com.example.beta", "com.example.gamma", "com.example.alpha"), keys(activity.getAppRow()));
    }

    @Test
    public void usageSortPutsTheLastLaunchedAppFirst() throws Exception {
        MainActivity activity = start("com.example.alpha", "com.example.beta");
        // Clicking beta launches it, which counts as its last use for the usage order.
        tile(activity, "com.example.beta").performClick();
        // openSettingsPage opens the page holding the fav_sort row directly, without going through
        // the main settings page.
        unnamed.ActivityUtils.openSettingsPage(R.string.fav_sort, activity);
        // This click climbs from the text to the clickable row; one step switches the favourites
        // order to usage, putting beta first.
        click(activity.getSettingsPanel(), "Favourites order");
        assertEquals(List.of("com.example.beta", "com.example.alpha"), keys(activity.getAppRow()));
    }

    @Test
    public void appNamesShowAlwaysNeverOrOverTheFocusedTile() throws Exception {
        // The light theme is stored before start because the floating name's colour is taken from
        // the theme when the activity is built.
        app.getSharedPreferences("home", 0).edit().putString("theme", "light").commit();
        MainActivity activity = start("com.example.alpha");
        // By default the name under a tile is hidden, and focusing the tile shows a separate
        // floating FittingLabel.
        assertEquals(View.GONE, find(activity.getAppRow(), "alpha").getVisibility());
        activity.getAppRow().getChildAt(0).requestFocus();
        TvHost.settle();
        List<View> labels = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the List is cast through the raw type; at
        // runtime it is already an ArrayList.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) labels, "alpha", View.FIND_VIEWS_WITH_TEXT);
        boolean floating = false;
        for (View label : labels) {
            if (label instanceof FittingLabel && label.getVisibility() == View.VISIBLE) {
                floating = true;
                // The light theme's text colour, dimmed, so that it reads on the light wallpaper.
                assertEquals(0xb3202124, ((TextView) label).getCurrentTextColor());
            }
        }
        assertTrue(floating);
        unnamed.ActivityUtils.openSettingsPage(R.string.app_names, activity);
        click(activity.getSettingsPanel(), "App names");
        assertEquals("always", activity.getPrefs().getString("names", null));
        assertEquals(View.VISIBLE, find(activity.getAppRow(), "alpha").getVisibility());
    }

    /** Asserts that the floating name is centred over the focused tile on the screen. */
    private static void assertNameOverFocusedTile(MainActivity activity) throws InterruptedException {
        TvHost.settle();
        // The floating label is found by the focused tile's content description, which carries the
        // same text as the name.
        View tile = activity.getAppRow().getFocusedChild();
        ArrayList<View> labels = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(labels, tile.getContentDescription(), View.FIND_VIEWS_WITH_TEXT);
        View name = labels.stream().filter(label -> label instanceof FittingLabel).findFirst().get();
        int[] tileAt = new int[2];
        int[] nameAt = new int[2];
        tile.getLocationOnScreen(tileAt);
        name.getLocationOnScreen(nameAt);
        assertEquals(View.VISIBLE, name.getVisibility());
        // The centres are compared in screen pixels using integer halves: a tile at x 100 and 200
        // wide has its centre at 200, and so must the name.
        assertEquals(tileAt[0] + tile.getWidth() / 2, nameAt[0] + name.getWidth() / 2);
    }

    @Test
    public void theFloatingNameFollowsTheFocusedTileWhereverTheRowSits() throws Exception {
        // A centred row is set up first so the label also has to follow tiles that do not start at
        // the left edge.
        app.getSharedPreferences("home", 0).edit().putString("row_position", "centre").commit();
        MainActivity activity = start("com.example.alpha", "com.example.beta");
        assertNameOverFocusedTile(activity);
        tile(activity, "com.example.beta").requestFocus();
        assertNameOverFocusedTile(activity);
        // Eight tiles are more than fit: the row starts at the left, as with left, and scrolls to the last.
        controller.pause();
        // The apps are added while the activity is paused, and each install is announced by the
        // ACTION_PACKAGE_ADDED broadcast.
        for (String name : List.of("gamma", "delta", "epsilon", "zeta", "eta", "theta")) {
            TvHost.installApp(app, "com.example." + name, name, true);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example." + name)));
        }
        TvHost.settle();
        controller.resume();
        TvHost.settle();
        LinearLayout row = activity.getAppRow();
        row.getChildAt(0).requestFocus();
        assertNameOverFocusedTile(activity);
        // The row's left edge equals its parent's left padding, so the full row starts at the left
        // rather than centred.
        assertEquals(((View) row.getParent()).getPaddingLeft(), row.getLeft());
        row.getChildAt(7).requestFocus();
        assertNameOverFocusedTile(activity);
        // Focusing the eighth tile, index 7, must scroll the parent sideways to bring it into
        // view.
        assertTrue(((View) row.getParent()).getScrollX() > 0);
    }

    /** Steps the Appearance row with a click; the activity is built again and reopens the row. */
    private MainActivity step(String row) throws InterruptedException {
        MainActivity activity = controller.get();
        // After a rebuild the panel reopens on the changed row, so Appearance only has to be
        // opened when the panel is hidden.
        if (activity.getSettingsPanel().getVisibility() != View.VISIBLE) {
            Issue3SettingsTest.openSettings(activity);
            Issue3SettingsTest.click(activity, "Appearance");
        }
        Issue3SettingsTest.click(activity, row);
        TvHost.settle();
        // The click may rebuild the activity, so the current one is read from the controller
        // again.
        return controller.get();
    }

    @Test
    public void rowPositionAndSizePlaceTheTilesAndShowTheirChoices() throws Exception {
        MainActivity activity = start("com.example.alpha");
        // The row's width is the screen width less dp(96); a normal tile takes a sixth of it less
        // dp(8), so 960 px gives 160 px less dp(8), and the large size takes a fifth.
        int width = app.getResources().getDisplayMetrics().widthPixels - activity.dp(96);
        assertEquals(width / 6 - activity.dp(8), tile(activity, "com.example.alpha").getLayoutParams().width);
        activity = step("Row position");
        assertEquals("centre", activity.getPrefs().getString("row_position", null));
        assertEquals(android.view.Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) activity.getAppRow().getLayoutParams()).gravity);
        // The focused row shows its choices as pictures, the saved one selected.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.getSettingsList().getFocusedChild()).getChildAt(1);
        unnamed.PageIndicatorDrawable centre = (unnamed.PageIndicatorDrawable)
                ((ImageView) ((ViewGroup) strip.getChildAt(1)).getChildAt(0)).getDrawable();
        // The saved choice is drawn selected and, with its row focused, also focused.
        assertTrue(centre.selected && centre.focused);
        // Not in the accent colour of the focused row's highlight, where they would not show.
        View focusedRow = activity.getSettingsList().getFocusedChild();
        assertNotEquals(((GradientDrawable) focusedRow.getBackground()).getColor().getDefaultColor(), centre.color);
        assertEquals("position", centre.indicatorType);
        activity = step("Row size");
        assertEquals("large", activity.getPrefs().getString("row_size", null));
        assertEquals(width / 5 - activity.dp(8), tile(activity, "com.example.alpha").getLayoutParams().width);
    }

    @Test
    public void iconStyleAndShowIconsChooseTheTilesPictures() throws Exception {
        ComponentName alpha = TvHost.installApp(app, "com.example.alpha", "alpha", true);
        // The alpha activity gets a banner resource id, and the package manager resolves that id
        // to a plain colour drawable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alpha).banner = 0x7f0a0001;
        ColorDrawable banner = new ColorDrawable(0xff336699);
        shadowOf(app.getPackageManager()).addDrawableResolution("com.example.alpha", 0x7f0a0001, banner);
        MainActivity activity = start();
        ImageView picture = (ImageView) ((ViewGroup) tile(activity, "com.example.alpha")).getChildAt(0);
        // The default icon style does not use the banner and draws with no colour filter.
        assertTrue(picture.getDrawable() != banner && picture.getColorFilter() == null);
        step("Icon style");
        // Two steps from the default reach "bannermono", which shows the banner through the shared
        // grayscale filter.
        activity = step("Icon style");
        assertEquals("bannermono", activity.getPrefs().getString("icon_style", null));
        picture = (ImageView) ((ViewGroup) tile(activity, "com.example.alpha")).getChildAt(0);
        assertEquals(banner, picture.getDrawable());
        assertEquals(MainActivity.grayscaleFilter, picture.getColorFilter());
        activity = step("Show icons");
        ViewGroup tile = (ViewGroup) tile(activity, "com.example.alpha");
        // After stepping Show icons the tile holds a single child view, which is visible.
        assertEquals(1, tile.getChildCount());
        assertEquals(View.VISIBLE, tile.getChildAt(0).getVisibility());
    }

    @Test
    public void hiddenAppsCanBeLeftOutOfAllApps() throws Exception {
        // Beta is hidden from home before start, so the test can check whether all apps leaves it
        // out.
        app.getSharedPreferences("home", 0).edit().putStringSet("home_hidden", Set.of("com.example.beta")).commit();
        MainActivity activity = start("com.example.alpha", "com.example.beta");
        // One step from the default switches this row to "left out".
        activity = step("Hidden apps in all apps");
        assertEquals("left out", Issue3SettingsTest.value(activity, "Hidden apps in all apps"));
        // The panel is closed before the all apps button is clicked.
        unnamed.ActivityUtils.hideSettings(activity);
        activity.findViewById(R.id.allAppsButton).performClick();
        TvHost.settle();
        assertNotNull(find(activity.findViewById(R.id.appGrid), "alpha"));
        // find returns null when no view holds the text, so beta does not appear in the grid at
        // all.
        assertNull(find(activity.findViewById(R.id.appGrid), "beta"));
    }

    @Test
    public void appInfoAndUninstallOpenTheSystemScreens() throws Exception {
        MainActivity activity = start("com.example.alpha");
        tile(activity, "com.example.alpha").performLongClick();
        // App info starts the system details screen for the package's URI, and Uninstall starts
        // ACTION_DELETE for the same URI.
        pick(activity, "App info");
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), info.getData());
        tile(activity, "com.example.alpha").performLongClick();
        pick(activity, "Uninstall");
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), delete.getData());
    }

    @Test
    public void aPictureUploadedFromThePhoneReplacesTheIcon() throws Exception {
        MainActivity activity = start("com.example.alpha");
        tile(activity, "com.example.alpha").performLongClick();
        pick(activity, "Change app picture");
        // Change icon opens a dialog while the activity's upload server waits for a picture.
        pick(activity, "Change icon");
        assertTrue(activity.activeDialog.isShowing());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + activity.uploadServer.serverSocket.getLocalPort() + "/" + activity.uploadServer.route).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "image/png");
        post.getOutputStream().write(png.toByteArray());
        assertEquals(200, post.getResponseCode());
        TvHost.settle();
        View image = ((ViewGroup) tile(activity, "com.example.alpha")).getChildAt(0);
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) image).getDrawable();
        // The tile's picture then has the uploaded width of 40, and the picture file for alpha
        // exists on disk.
        assertEquals(40, icon.getIntrinsicWidth());
        assertTrue(unnamed.AppPictureFiles.pictureFile(activity, "com.example.alpha", false).isFile());
    }

    @Test
    public void rowsFollowPackagesAddedWhileAway() throws Exception {
        MainActivity activity = start("com.example.alpha");
        // The package arrives while the activity is paused, and the resumed row adds beta after
        // alpha.
        controller.pause();
        TvHost.installApp(app, "com.example.beta", "beta", true);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        TvHost.settle();
        controller.resume();
        TvHost.settle();
        assertEquals(List.of("com.example.alpha", "com.example.beta"), keys(activity.getAppRow()));
    }

    @Test
    public void allAppsShowsHiddenAppsAndPutsAnUnhiddenOneFirst() throws Exception {
        MainActivity activity = start("com.example.alpha", "com.example.beta", "com.example.gamma");
        // The saved order puts gamma first, so the later checks can see beta moved to the front.
        activity.saveOrder(List.of("com.example.gamma", "com.example.alpha", "com.example.beta"));
        activity.findViewById(R.id.allAppsButton).performClick();
        TvHost.settle();
        assertEquals(View.VISIBLE, activity.getAllAppsView().getVisibility());
        assertEquals("All apps", ((TextView) activity.findViewById(R.id.allAppsTitle)).getText().toString());
        View beta = find(activity.findViewById(R.id.appGrid), "beta");
        ((View) beta.getParent()).performLongClick();
        pick(activity, "Hide from home");
        assertEquals(Set.of("com.example.beta"), activity.hiddenHomeApps());
        // Once an app is hidden, the grid shows a "Hidden apps" section that still lists it.
        assertNotNull(find(activity.findViewById(R.id.appGrid), "Hidden apps"));
        ((View) find(activity.findViewById(R.id.appGrid), "beta").getParent()).performLongClick();
        // Show and put first closes all apps, unhides beta and puts it ahead of the saved order.
        pick(activity, "Show and put first");
        assertEquals(View.GONE, activity.getAllAppsView().getVisibility());
        assertEquals(List.of("com.example.beta", "com.example.gamma", "com.example.alpha"), keys(activity.getAppRow()));
        assertTrue(activity.hiddenHomeApps().isEmpty());
    }

    @Test
    public void backClosesAllAppsAndKeepsTheHomeScreen() throws Exception {
        MainActivity activity = start("com.example.alpha");
        activity.findViewById(R.id.allAppsButton).performClick();
        TvHost.settle();
        // Back only closes all apps: the activity keeps running and focus returns to the first
        // tile.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.getAllAppsView().getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(activity.getAppRow().getChildAt(0).hasFocus());
    }

    @Test
    public void clearAllEmptiesTheRecentWindows() throws Exception {
        MainActivity activity = start("com.example.alpha");
        // A 64 by 36 JPEG written to alpha's preview file is enough for all apps to show one
        // recent window.
        java.io.File preview = unnamed.PreviewCache.previewFile(activity, "com.example.alpha");
        preview.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(preview)) {
            android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.allAppsButton).performClick();
        TvHost.settle();
        assertEquals(1, activity.getRecentWindowStrip().getChildCount());
        // Clear all deletes the preview files and hides the recent windows row.
        find(activity.getAllAppsView(), "Clear all").performClick();
        TvHost.settle();
        assertFalse(preview.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.recentWindowRow).getVisibility());
    }

    @Test
    public void networkButtonTellsTheConnection() throws Exception {
        MainActivity activity = start();
        android.net.ConnectivityManager connectivity = activity.getSystemService(android.net.ConnectivityManager.class);
        // Every registered network callback is told that the active network was lost, as the
        // system would report it.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        TvHost.settle();
        View button = activity.findViewById(R.id.networkButton);
        // The network button's content description then states that there is no network.
        assertEquals("No network", button.getContentDescription().toString());
    }

    @Test
    public void pinningAnInputPutsItOnTheRowAndTheSourcesButtonOpensIt() throws Exception {
        TvHost.TvInputs tv = TvHost.installTvInputService();
        tv.addHdmi("hw/hdmi1", "Apple TV", null, TvInputManager.INPUT_STATE_CONNECTED);
        MainActivity activity = start("com.example.alpha");
        assertEquals(List.of("com.example.alpha"), keys(activity.getAppRow()));
        activity.findViewById(R.id.allAppsButton).performClick();
        TvHost.settle();
        ((View) find(activity.findViewById(R.id.appGrid), "Apple TV").getParent()).performLongClick();
        TvHost.settle();
        assertEquals("Input added to the row", ShadowToast.getTextOfLatestToast());
        // The pinned input's key goes in front of the apps already in the row.
        assertEquals(List.of("hdmi:hw/hdmi1", "com.example.alpha"), keys(activity.getAppRow()));
        // The sources button opens a menu of the inputs; picking one starts a view intent for its
        // passthrough channel URI.
        activity.findViewById(R.id.sourcesButton).performClick();
        pick(activity, "Apple TV");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvContract.buildChannelUriForPassthroughInput("hw/hdmi1"), view.getData());
        // The intent resolves to this app's InputActivity.
        assertEquals(InputActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void newInputsShowWithoutARestart() throws Exception {
        TvHost.TvInputs tv = TvHost.installTvInputService();
        MainActivity activity = start();
        // The top bar is built again while its settings button has the focus.
        ImageView settings = activity.findViewById(R.id.settingsButton);
        settings.requestFocus();
        // The input is added after start; the input callback refreshes the list, and the settings
        // button must still carry the icon tint filter with SRC_ATOP.
        tv.addHdmi("hw/hdmi3", "Xbox", null, TvInputManager.INPUT_STATE_CONNECTED);
        TvHost.settle();
        assertEquals(1, activity.inputs.size());
        assertEquals(new PorterDuffColorFilter(activity.getIconTint(), PorterDuff.Mode.SRC_ATOP), settings.getColorFilter());
    }

    @Test
    public void inputActivityShowsTheStatusOfItsInput() throws Exception {
        TvHost.TvInputs tv = TvHost.installTvInputService();
        tv.addHdmi("hw/hdmi1", "HDMI 1", null, TvInputManager.INPUT_STATE_CONNECTED);
        Intent open = new Intent(Intent.ACTION_VIEW, TvContract.buildChannelUriForPassthroughInput("hw/hdmi1"));
        InputActivity input = Robolectric.buildActivity(InputActivity.class, open).setup().get();
        // While opening its passthrough input, the activity shows "Opening input…".
        assertEquals("Opening input\u2026", input.statusView.getText().toString());
        // A disconnect for the same input id switches the status text to "No signal".
        new unnamed.TvInputStatusCallback(input).onDisconnected("hw/hdmi1");
        assertEquals("No signal", input.statusView.getText().toString());
    }

    @Test
    public void topBarButtonsShowTheirNameAndMoveAlongTheBar() throws Exception {
        MainActivity activity = start();
        View settings = activity.findViewById(R.id.settingsButton);
        settings.requestFocus();
        // A focused top bar button shows its name, here "settings", in the bar.
        assertNotNull(find(activity.findViewById(R.id.topBar), "settings"));
        settings.performLongClick();
        pick(activity, "Move");
        // In move mode one left press moves settings one place along the bar, and the centre press
        // saves the order.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The stored order puts settings just ahead of apps.
        assertEquals(List.of("sources", "network", "screensaver", "heart", "settings", "apps", "power"), activity.loadTopBarItems());
    }
}
