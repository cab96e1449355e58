/*
 * Robolectric tests cover the continue-watching row: its order, hiding, sources, title, focus
 * modes and sign-in to watch-list services. TvRows answers the TV provider's authority from
 * in-memory SQLite, one table per first path segment. Before each test, two Watch Next programs
 * are added for Films, plus two preview channels for Shows with one program each. The row is read
 * through the content descriptions of its cards, and settings pages are driven with the click,
 * clickable and find helpers. Sign-in tests post the user's answer to the rule's HTTP server and
 * let the activity poll through TvHost.settle.
 */
package dev.welrirel.launcher;

import static dev.welrirel.launcher.Issue3SettingsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: the continue-watching row from the TV provider, its menu, sources and title. */
@RunWith(RobolectricTestRunner.class)
public class Issue7WatchListTest {

    /** The TV provider as the host has it: channels, Watch Next and preview programs in SQLite. */
    public static class TvRows extends ContentProvider {
        /**
         * Created empty in onCreate, so each provider Robolectric sets up starts with no rows.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The table names match the path segments of the TvContract URIs, "channel",
            // "watch_next_program" and "preview_program", so a URI maps straight to its table.
            db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY, package_name TEXT, display_name TEXT, type TEXT)");
            db.execSQL("CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY, package_name TEXT, title TEXT, intent_uri TEXT,"
                    + " poster_art_uri TEXT, last_engagement_time_utc_millis INTEGER, watch_next_type INTEGER)");
            db.execSQL("CREATE TABLE preview_program (_id INTEGER PRIMARY KEY, package_name TEXT, channel_id INTEGER, title TEXT,"
                    + " intent_uri TEXT, poster_art_uri TEXT, last_engagement_time_utc_millis INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query(uri.getPathSegments().get(0), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; SQLite returns -1 when an insert fails, and
            // the URI then ends in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(0), null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            // Updates and deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Rule public final TvHost.StandIns stubs = new TvHost.StandIns();

    @Before
    public void tvWithPrograms() throws Exception {
        // Registered under TvContract.AUTHORITY, so the TvContract URIs the activity queries reach
        // TvRows.
        Robolectric.setupContentProvider(TvRows.class, TvContract.AUTHORITY);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.films", "Films", true);
        TvHost.installApp(RuntimeEnvironment.getApplication(), "com.example.shows", "Shows", true);
        // Film A is newer (1000) with type 1 (NEXT); Film B is older (900) with type 0 (CONTINUE).
        // The row still shows Film B first.
        watchNext("com.example.films", "Film A", 1000L, 1);
        watchNext("com.example.films", "Film B", 900L, 0);
        // The row ids returned link each program below to its channel.
        long cw = channel("com.example.shows", "Continue Watching");
        long trending = channel("com.example.shows", "Trending");
        program(cw, "com.example.shows", "Show C");
        program(trending, "com.example.shows", "Show D");
    }

    static void watchNext(String pkg, String title, long time, int type) {
        ContentValues v = new ContentValues();
        v.put("package_name", pkg);
        v.put("title", title);
        // The title extra replaces spaces with underscores, e.g. "Film A" gives component
        // com.example.films/.Play and extra title "Film_A".
        v.put("intent_uri", "intent:#Intent;component=" + pkg + "/.Play;S.title=" + title.replace(' ', '_') + ";end");
        // The poster URI is built the same way, e.g. .../w300/Film_A.jpg, which is what the first
        // test reads from the card's tag.
        v.put("poster_art_uri", "https://image.tmdb.org/t/p/w300/" + title.replace(' ', '_') + ".jpg");
        v.put("last_engagement_time_utc_millis", time);
        v.put("watch_next_type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, v);
    }

    private static long channel(String pkg, String name) {
        ContentValues v = new ContentValues();
        v.put("package_name", pkg);
        v.put("display_name", name);
        v.put("type", TvContract.Channels.TYPE_PREVIEW);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.Channels.CONTENT_URI, v);
        // The id comes from the last segment of the URI that TvRows.insert returns.
        return Long.parseLong(row.getLastPathSegment());
    }

    private static void program(long channel, String pkg, String title) {
        ContentValues v = new ContentValues();
        v.put("package_name", pkg);
        v.put("channel_id", channel);
        v.put("title", title);
        // Preview programs get no poster, no time and no extras.
        v.put("intent_uri", "intent:#Intent;component=" + pkg + "/.Play;end");
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, v);
    }

    static List<String> cards(MainActivity activity) {
        ViewGroup row = activity.findViewById(R.id.watchCards);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a missing content description into the text "null".
        for (int i = 0; i < row.getChildCount(); i++) titles.add(String.valueOf(row.getChildAt(i).getContentDescription()));
        return titles;
    }

    /** Clicks the first clickable view (or view in a clickable parent) that shows the text. */
    static void click(View root, String text) {
        View found = clickable(root, text);
        // The message names the missing text when no view matches.
        assertNotNull("no " + text, found);
        found.performClick();
        // Clicks often post work, so the looper is idled before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first. When a clickable view holds the text somewhere below it, the deepest clickable
     * view that also holds the text is preferred. A row whose clickable child holds the text
     * therefore returns the child. If no clickable view holds the text, the result is null.
     */
    static View clickable(View v, String text) {
        if (v.isClickable() && find(v, text) != null) {
            View inner = null;
            for (int i = 0; v instanceof ViewGroup && inner == null && i < ((ViewGroup) v).getChildCount(); i++) {
                inner = clickable(((ViewGroup) v).getChildAt(i), text);
            }
            return inner != null ? inner : v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickable(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Types into the settings page's input field. */
    static void type(MainActivity activity, String text) {
        ((TextView) find((ViewGroup) activity.getSettingsPanel(), android.widget.EditText.class)).setText(text);
    }

    /**
     * Only children are matched, never v itself, and the first match in depth-first child order
     * wins.
     */
    static View find(ViewGroup v, Class<?> type) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            View f = type.isInstance(c) ? c : c instanceof ViewGroup ? find((ViewGroup) c, type) : null;
            if (f != null) return f;
        }
        return null;
    }

    static View find(View v, String text) {
        return find(v, text, false);
    }

    static View find(View v, String text, boolean prefix) {
        // Exact mode compares the whole text through contentEquals, and prefix mode uses
        // startsWith. v itself is tested before its children.
        if (v instanceof TextView && (prefix ? ((TextView) v).getText().toString().startsWith(text) : text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, prefix);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens the settings panel's continue-watching section. */
    static void openWatchSettings(MainActivity activity) {
        // Hiding first makes the button press below open the panel afresh.
        unnamed.ActivityUtils.hideSettings(activity);
        activity.findViewById(R.id.settingsButton).performClick();
        // The panel opens at the section shown last, or at its main page.
        if (clickable(activity.getSettingsPanel(), activity.getString(R.string.continue_watching)) != null) {
            click(activity.getSettingsPanel(), activity.getString(R.string.continue_watching));
        }
    }

    @Test
    public void rowShowsWatchNextAndContinueChannelAndOpensTheItem() throws Exception {
        MainActivity activity = start();
        // "continue" Watch Next first, then the newest, then the Continue Watching channel.
        assertEquals(List.of("Film B", "Film A", "Show C"), cards(activity));
        // With cards present the section is visible, and its default title is the app's own
        // string.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watchSection).getVisibility());
        assertEquals("Continue watching", activity.watchTitle.getText().toString());
        ViewGroup row = activity.findViewById(R.id.watchCards);
        // The first child of the second card (Film A) is its poster, and it carries the loaded URI
        // as a tag.
        View poster = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("https://image.tmdb.org/t/p/w300/Film_A.jpg", poster.getTag(R.id.poster_loaded));
        row.getChildAt(1).performClick();
        // The click starts the intent parsed from intent_uri, with its component and title extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.films/.Play", started.getComponent().flattenToShortString());
        assertEquals("Film_A", started.getStringExtra("title"));
        // Opening an item also stores a positive time under t_ plus the package.
        assertTrue(activity.getPrefs().getLong("t_com.example.films", 0) > 0);
    }

    @Test
    public void programPublishedWhileAwayShowsOnReturn() throws Exception {
        // Built without the HOME intent, since this test only checks that the row reloads on
        // resume.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TvHost.settle();
        controller.pause();
        // The program is inserted while the activity is paused, so only the reload on resume can
        // show it.
        watchNext("com.example.shows", "Show F", 2000L, 1);
        controller.resume();
        TvHost.settle();
        // Film B (CONTINUE) comes first, then by time Show F (2000) and Film A (1000), with the
        // channel program Show C last.
        assertEquals(List.of("Film B", "Show F", "Film A", "Show C"), cards(controller.get()));
    }

    @Test
    public void threePerAppComeFirstAndABrokenIntentOpensTheApp() throws Exception {
        // With Film C and Film D, Films has four items. Show E's intent names no component and its
        // watch_next_type is left null.
        watchNext("com.example.films", "Film C", 800L, 1);
        watchNext("com.example.films", "Film D", 700L, 1);
        ContentValues v = new ContentValues();
        v.put("package_name", "com.example.shows");
        v.put("title", "Show E");
        v.put("intent_uri", "intent:#Intent;unknown=1;end");
        v.put("last_engagement_time_utc_millis", 100L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.WatchNextPrograms.CONTENT_URI, v);
        MainActivity activity = start();
        // The first three Films items (B, A, C) come before Show E, even though Show E is older;
        // Film D, the fourth from Films, comes after it, and the channel program ends the row.
        assertEquals(List.of("Film B", "Film A", "Film C", "Show E", "Film D", "Show C"), cards(activity));
        ((ViewGroup) activity.findViewById(R.id.watchCards)).getChildAt(3).performClick();
        // Show E's intent cannot be used, so the click opens com.example.shows/.Main instead.
        assertEquals("com.example.shows/.Main", shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString());
    }

    @Test
    public void hiddenItemStaysHiddenUntilRestored() throws Exception {
        MainActivity activity = start();
        ViewGroup row = activity.findViewById(R.id.watchCards);
        // With a PIN the menu waits for it; once unlocked, it opens.
        activity.getPrefs().edit().putString("lock_pin", "set").apply();
        row.getChildAt(0).performLongClick();
        assertNull(activity.menuPopup);
        assertTrue(activity.activeDialog.isShowing());
        activity.activeDialog.dismiss();
        // An unlock time of Long.MAX_VALUE keeps the lock open for the rest of the test.
        activity.unlockedUntil = Long.MAX_VALUE;
        row.getChildAt(0).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Hide is applied to the first card, Film B.
        click(activity.menuPopup.getContentView(), activity.getString(R.string.wn_hide));
        TvHost.settle();
        assertEquals(List.of("Film A", "Show C"), cards(activity));
        // Film B stays hidden after a fresh reload, so the hidden state does not depend on the
        // cards built so far.
        activity.reloadContinueWatching();
        TvHost.settle();
        assertEquals(List.of("Film A", "Show C"), cards(activity));
        openWatchSettings(activity);
        // Restoring hidden items brings Film B back at its old place.
        click(activity.getSettingsPanel(), activity.getString(R.string.restore_hidden));
        TvHost.settle();
        assertEquals(List.of("Film B", "Film A", "Show C"), cards(activity));
    }

    @Test
    public void appsAndChannelsChooseTheSources() throws Exception {
        MainActivity activity = start();
        openWatchSettings(activity);
        click(activity.getSettingsPanel(), activity.getString(R.string.cw_channels));
        // Channel rows are labelled with the app name, a middle dot and the channel name; turning
        // Trending on adds Show D.
        click(activity.getSettingsPanel(), "Shows · Trending");
        // With Watch Next switched off, only the two channel programs remain.
        click(activity.getSettingsPanel(), activity.getString(R.string.watch_next));
        TvHost.settle();
        assertEquals(List.of("Show C", "Show D"), cards(activity));
        openWatchSettings(activity);
        click(activity.getSettingsPanel(), activity.getString(R.string.cw_apps));
        // Turning off the Shows app removes the last source, so the row is empty and the section
        // is gone.
        click(activity.getSettingsPanel(), "Shows");
        TvHost.settle();
        assertEquals(List.of(), cards(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.watchSection).getVisibility());
    }

    @Test
    public void rowTakesItsChannelNameOrTheNameGiven() throws Exception {
        // commit() writes synchronously, so the light theme is in place before start().
        RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit().putString("theme", "light").commit();
        MainActivity activity = start();
        // The title takes the theme's text colour.
        assertEquals(0xff202124, activity.watchTitle.getCurrentTextColor());
        // With "watchnext" in ch_flip, resetState gives the row the channel's name "Continue
        // Watching" instead of the default "Continue watching".
        activity.getPrefs().edit().putStringSet("ch_flip", java.util.Set.of("watchnext")).apply();
        activity.resetState();
        TvHost.settle();
        assertEquals("Continue Watching", activity.watchTitle.getText().toString());
        openWatchSettings(activity);
        click(activity.getSettingsPanel(), activity.getString(R.string.row_name));
        type(activity, "Tonight");
        ((TextView) find((ViewGroup) activity.getSettingsPanel(), android.widget.EditText.class)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        TvHost.settle();
        assertEquals("Tonight", activity.watchTitle.getText().toString());
        // Choosing Automatic drops the typed name and removes the row_name key.
        click(activity.getSettingsPanel(), activity.getString(R.string.row_name));
        click(activity.getSettingsPanel(), activity.getString(R.string.automatic));
        assertEquals("Continue Watching", activity.watchTitle.getText().toString());
        assertFalse(activity.getPrefs().contains("row_name"));
    }

    @Test
    public void syncToggleAndDownModeFocus() throws Exception {
        MainActivity activity = start();
        openWatchSettings(activity);
        // Toggling sync sets wn_on.
        click(activity.getSettingsPanel(), activity.getString(R.string.wn_toggle));
        assertTrue(activity.getPrefs().getBoolean("wn_on", false));
        unnamed.ActivityUtils.hideSettings(activity);
        // In "down" mode, focusing a card sets watchSuppressed, and focusing the app row clears
        // it.
        activity.getPrefs().edit().putString("show_row", "down").apply();
        ViewGroup row = activity.findViewById(R.id.watchCards);
        row.getChildAt(0).requestFocus();
        assertTrue(activity.watchSuppressed);
        // 230 ms of looper time lets the focus animation reach its 1.08 scale.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(230));
        assertEquals(1.08f, row.getChildAt(0).getScaleX(), 0.01f);
        activity.getAppRow().getChildAt(0).requestFocus();
        assertFalse(activity.watchSuppressed);
        // In "never" mode the app row is hidden while the watch section stays visible.
        activity.getPrefs().edit().putString("show_row", "never").apply();
        activity.updateWatchRow(false);
        assertEquals(View.GONE, activity.findViewById(R.id.appRowScroll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watchSection).getVisibility());
    }

    /** Starts the stand-ins, picks the service, stores the client values and opens the sign-in page. */
    static MainActivity signIn(String service, String... values) throws Exception {
        MainActivity activity = start();
        // The panel view is kept and reused across the reopenings below.
        View panel = activity.getSettingsPanel();
        openWatchSettings(activity);
        click(panel, activity.getString(R.string.wn_service));
        click(panel, service);
        // After a service is chosen, the section is reopened so that its account row can be
        // clicked.
        openWatchSettings(activity);
        click(panel, activity.getString(R.string.wn_account));
        // The values come in pairs of row label and typed text, e.g. ("Client ID", "my-app") fills
        // one field, so an odd count would fail at values[i + 1].
        for (int i = 0; i < values.length; i += 2) {
            click(panel, values[i]);
            type(activity, values[i + 1]);
            click(panel, activity.getString(R.string.done));
        }
        click(panel, activity.getString(R.string.wn_sign_in));
        TvHost.settle();
        return activity;
    }

    /** The user code that the QR screen shows for the page to visit. */
    static String code(MainActivity activity, String page) {
        View visit = find(activity.getSettingsPanel(), activity.getString(R.string.wn_visit, page));
        assertNotNull(visit);
        ViewGroup box = (ViewGroup) visit.getParent();
        // In the box, child 0 holds the code and child 2 is the QR image.
        assertTrue(box.getChildAt(2) instanceof android.widget.ImageView);
        return ((TextView) box.getChildAt(0)).getText().toString();
    }

    /** The user's answer at the service's page (the stand-in's verification page), then the launcher's next polls. */
    void answer(MainActivity activity, String page, String code, boolean allow) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(stubs.address() + "/" + page.substring(8)).openConnection();
        c.setDoOutput(true);
        // The answer goes as a form body with user_code and allow set to yes or no.
        c.getOutputStream().write(("user_code=" + code + "&allow=" + (allow ? "yes" : "no")).getBytes());
        assertEquals(200, c.getResponseCode());
        String waiting = activity.getString(R.string.wn_waiting);
        // Polling goes on for at most 8 rounds while the waiting text is shown, then one more
        // settle applies the outcome.
        for (int i = 0; i < 8 && find(activity.getSettingsPanel(), waiting) != null; i++) TvHost.settle();
        TvHost.settle();
    }

    @Test
    public void signInToTraktAndOut() throws Exception {
        MainActivity activity = signIn("Trakt", "Client ID", "my-app", "Client secret", "s3cret");
        // The client secret typed during sign-in is stored for "trakt".
        assertEquals("s3cret", unnamed.ServiceAuth.INSTANCE.getStoredValue(activity, "trakt", "secret"));
        String page = "https://auth.trakt.tv/activate";
        answer(activity, page, code(activity, page), true);
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_signed_in)));
        assertTrue(unnamed.ServiceAuth.INSTANCE.isSignedIn(activity, "trakt"));
        click(activity.getSettingsPanel(), activity.getString(R.string.wn_sign_out));
        assertFalse(unnamed.ServiceAuth.INSTANCE.isSignedIn(activity, "trakt"));
        // Signing out keeps the stored client ID.
        assertEquals("my-app", unnamed.ServiceAuth.INSTANCE.getStoredValue(activity, "trakt", "id"));
        click(activity.getSettingsPanel(), "Client secret");
        // The secret is typed masked.
        TextView secret = (TextView) find((ViewGroup) activity.getSettingsPanel(), android.widget.EditText.class);
        // The field is both a password input type and masked by a PasswordTransformationMethod.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, secret.getInputType());
        assertTrue(secret.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        click(activity.getSettingsPanel(), activity.getString(R.string.wn_remove));
        // Removing the secret clears it, and the row then reads "not set".
        assertNull(unnamed.ServiceAuth.INSTANCE.getStoredValue(activity, "trakt", "secret"));
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_not_set)));
    }

    @Test
    public void tmdbSignInApprovesItsRequestToken() throws Exception {
        unnamed.TmdbClient.saveApiKey(RuntimeEnvironment.getApplication(), "0123456789abcdef0123456789abcdef");
        MainActivity activity = signIn("TMDB");
        String page = "https://www.themoviedb.org/authenticate/";
        // The prompt includes a token unknown in advance, so its text is formatted with a dummy
        // "X" and only the first 40 characters are matched as a prefix.
        TextView visit = (TextView) find(activity.getSettingsPanel(), activity.getString(R.string.wn_visit_approve, page + "X")
                .substring(0, 40), true);
        String text = visit.getText().toString();
        // The token is the text after the page address, up to the first space.
        String token = text.substring(text.indexOf(page) + page.length()).split(" ")[0];
        // The token serves as both the path after the page and the user code.
        answer(activity, page + token, token, true);
        assertTrue(unnamed.ServiceAuth.INSTANCE.isSignedIn(activity, "tmdb"));
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_signed_in)));
    }

    @Test
    public void deniedSignInSaysSo() throws Exception {
        MainActivity activity = signIn("Simkl", "Client ID", "my-app");
        String page = "https://simkl.com/pin/";
        // A "no" answer ends polling with the denied message and no session.
        answer(activity, page, code(activity, page), false);
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_denied)));
        assertFalse(unnamed.ServiceAuth.INSTANCE.isSignedIn(activity, "simkl"));
    }

    @Test
    public void expiredAndCancelledSignInsStopPolling() throws Exception {
        MainActivity activity = signIn("MDBList", "Client ID", "my-app");
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_waiting)));
        // The clock moves 301 s ahead, and the next poll reports the sign-in as expired.
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.elapsedRealtime() + 301_000L);
        TvHost.settle();
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_expired)));
        click(activity.getSettingsPanel(), activity.getString(R.string.cancel));
        click(activity.getSettingsPanel(), activity.getString(R.string.wn_sign_in));
        TvHost.settle();
        String code = code(activity, "https://mdblist.com/oauth/device/");
        // This sign-in is cancelled before the user answers, so the allowed answer below is never
        // polled for.
        click(activity.getSettingsPanel(), activity.getString(R.string.cancel));
        answer(activity, "https://mdblist.com/oauth/device/", code, true);
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_sign_in)));
        assertFalse(unnamed.ServiceAuth.INSTANCE.isSignedIn(activity, "mdblist"));
    }

    @Test
    public void signInWithoutClientIdShowsTheFailure() throws Exception {
        MainActivity activity = signIn("Trakt");
        // Sign-in with no client ID fails at once, and the failure text is shown.
        assertNotNull(find(activity.getSettingsPanel(), activity.getString(R.string.wn_failed, "Enter the client ID first")));
    }

    @Test
    public void credentialsFileKeepsKnownServicesOnly() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        unnamed.ServiceAuth auth = unnamed.ServiceAuth.INSTANCE;
        // Invalid JSON in the no-backup watchnext.json must read as no stored values, not throw.
        java.nio.file.Files.writeString(new java.io.File(context.getNoBackupFilesDir(), "watchnext.json").toPath(), "not json");
        assertNull(auth.getStoredValue(context, "trakt", "id"));
        auth.putStoredValue(context, "simkl", "id", "a");
        // storeSession keeps only known services, dropping "other", and the simkl ID stored just
        // before is also gone afterwards, so the config holds trakt alone.
        auth.storeSession(context, "{\"trakt\":{\"token\":\"t\"},\"other\":{\"token\":\"x\"}}");
        assertEquals("{\"trakt\":{\"token\":\"t\"}}", auth.loadConfig(context).toString());
        // Storing an empty string reads back as null.
        auth.putStoredValue(context, "trakt", "token", "");
        assertNull(auth.getStoredValue(context, "trakt", "token"));
    }
}
