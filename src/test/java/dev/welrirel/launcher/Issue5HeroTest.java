/*
 * Robolectric tests drive MainActivity on a 960x540 landscape TV screen through the TMDB features:
 * key entry and checking, the billboard with provider logos, its 15-second rotation, card focus
 * and clicks, which card rows show, refresh, region and service choices, a key sent from a phone
 * over HTTP, and backup. Each test launches through start(), which can save the key and a
 * tmdb_mode before the activity is built, then runs TvHost.settle() so pending work is done before
 * any assertion. The helpers below find views by text prefix, read the billboard's title and
 * logos, and force a chosen title onto the billboard.
 */
package dev.welrirel.launcher;

import static dev.welrirel.launcher.Issue4HomeRowsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.ActivityUtils;
import unnamed.HeroItem;
import unnamed.TmdbClient;

/** Issue 5: the hero billboard and card row of TMDB titles, and the TMDB settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class Issue5HeroTest {
    /**
     * A well-formed key of 32 hex characters; tests compare the saved, typed, sent and backed-up
     * key against it.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    /**
     * The refresh test calls stubs.stop() partway through, after which a refresh leaves no titles.
     */
    @Rule public final TvHost.StandIns stubs = new TvHost.StandIns();

    /**
     * A null mode launches with no saved key and no mode, so the card row stays hidden. Any other
     * mode saves KEY and writes the mode into the "home" preferences with commit(), so both are
     * written before the activity is built. The tests use "full" and "cards".
     */
    private MainActivity start(String mode) throws Exception {
        if (mode != null) {
            TmdbClient.saveApiKey(RuntimeEnvironment.getApplication(), KEY);
            RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit().putString("tmdb_mode", mode).commit();
        }
        // setup() takes the activity through create, start and resume; settle() then runs before
        // the activity is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TvHost.settle();
        return activity;
    }

    /**
     * Depth-first walk that adds every TextView whose text starts with text, parents before
     * children. An empty prefix matches every TextView, EditText included, which is how the key
     * field is found. It returns out, so a call can be chained straight into size() or get().
     */
    private static List<View> find(View v, String text, List<View> out) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
        return out;
    }

    /** Settings button, the "Movies and shows" section, then the row. */
    private static void openTmdbRow(MainActivity activity, String row) throws Exception {
        activity.findViewById(R.id.settingsButton).performClick();
        TvHost.settle();
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_row));
        click(activity.getSettingsList(), row);
    }

    private static String shownTitle(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.bbTitle)).getText().toString();
    }

    /**
     * Content descriptions in child order, so assertions check both which logos show and their
     * order; String.valueOf turns a missing description into "null".
     */
    private static List<String> logos(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.bbProviders.getChildCount(); i++) {
            names.add(String.valueOf(activity.bbProviders.getChildAt(i).getContentDescription()));
        }
        return names;
    }

    /**
     * Calls loadHero with each index whose title matches; if none matches, nothing is loaded and
     * the billboard keeps its title. settle() lets the details load finish.
     */
    private static void showTitle(MainActivity activity, String title) throws Exception {
        for (int i = 0; i < activity.tmdbItems.size(); i++) {
            if (((HeroItem) activity.tmdbItems.get(i)).title.equals(title)) ActivityUtils.loadHero(i, activity, true);
        }
        TvHost.settle();
    }

    @Test
    public void typedKeyIsCheckedSavedAndLoadsTheCardRow() throws Exception {
        MainActivity activity = start(null);
        // With no key the card row starts hidden.
        assertEquals(View.GONE, activity.getHeroScroll().getVisibility());
        openTmdbRow(activity, activity.getString(R.string.tmdb_key));
        // The first EditText on the key page, found through the empty-prefix match.
        EditText field = (EditText) find(activity.getSettingsList(), "", new ArrayList<>()).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        // Same length and hex alphabet as KEY, yet the field gets the invalid-key error and
        // nothing is saved.
        field.setText("ffffffffffffffffffffffffffffffff");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TvHost.settle();
        assertEquals(activity.getString(R.string.tmdb_key_invalid), String.valueOf(field.getError()));
        assertNull(TmdbClient.loadApiKey(activity));

        // The valid key is saved, the card row shows, and it has one child per loaded title.
        field.setText(KEY);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TvHost.settle();
        assertEquals(KEY, TmdbClient.loadApiKey(activity));
        assertEquals(View.VISIBLE, activity.getHeroScroll().getVisibility());
        assertEquals(activity.tmdbItems.size(), activity.getHeroRow().getChildCount());
        // Only movies and shows with a title and a backdrop: no person, no title without picture.
        assertEquals(6, activity.tmdbItems.size());
    }

    @Test
    public void billboardShowsATitleWithItsProviderLogos() throws Exception {
        MainActivity activity = start("full");
        // In "full" mode the billboard is visible right after launch.
        assertEquals(View.VISIBLE, activity.getBillboardView().getVisibility());
        HeroItem item = (HeroItem) activity.tmdbItems.get(activity.selectedIndex);
        assertEquals(item.title, shownTitle(activity));
        // "Lost Reel" is the title whose details fail to load, as the test below shows, so it is
        // never the starting title.
        assertNotEquals("Lost Reel", item.title);
        assertFalse(logos(activity).isEmpty());
        // The two background views alternate; nextOnHeroBgA names the one to load next, so the
        // other one holds the current picture.
        assertNotNull(activity.nextOnHeroBgA ? activity.heroBgB.getDrawable() : activity.heroBgA.getDrawable());
    }

    @Test
    public void providerLogosFollowPriorityRegionAndChosenServices() throws Exception {
        MainActivity activity = start("full");
        showTitle(activity, "The Quiet Harbor");
        assertEquals("The Quiet Harbor", shownTitle(activity));
        // With no region or service set, this title shows four logos in this order, plus a
        // director line.
        assertEquals(List.of("Reelbox", "Castle Plus", "Tubeway", "Plutonic"), logos(activity));
        assertTrue(find(activity.findViewById(R.id.billboard), "Directed by Mara Quill", new ArrayList<>()).size() > 0);

        // After the region becomes GB, the cache is cleared so the title's details load again
        // under the new setting rather than coming from the cache, and only one logo remains.
        activity.getPrefs().edit().putString("tmdb_region", "GB").commit();
        activity.detailsCache.clear();
        showTitle(activity, "The Quiet Harbor");
        assertEquals(List.of("Primewave"), logos(activity));

        // Region removed again, services limited to "337": of the four default logos only Castle
        // Plus is left, so the chosen services filter the logos.
        activity.getPrefs().edit().remove("tmdb_region").putStringSet("tmdb_svc_ids", Set.of("337")).commit();
        activity.detailsCache.clear();
        showTitle(activity, "The Quiet Harbor");
        assertEquals(List.of("Castle Plus"), logos(activity));
    }

    @Test
    public void titleWhoseDetailsFailIsSkipped() throws Exception {
        MainActivity activity = start("full");
        // Asking for "Lost Reel" ends with another title on the billboard, and that title is the
        // one at selectedIndex, so the selection moved on past the failed title.
        showTitle(activity, "Lost Reel");
        assertNotEquals("Lost Reel", shownTitle(activity));
        assertEquals(((HeroItem) activity.tmdbItems.get(activity.selectedIndex)).title, shownTitle(activity));
    }

    @Test
    public void billboardMovesOnEvery15Seconds() throws Exception {
        MainActivity activity = start("full");
        int first = activity.selectedIndex;
        // 15 seconds of looper time must move the selection to another index.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        TvHost.settle();
        assertNotEquals(first, activity.selectedIndex);
        // One more second passes before the title is compared, so the change has time to reach the
        // title view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(((HeroItem) activity.tmdbItems.get(activity.selectedIndex)).title, shownTitle(activity));
    }

    @Test
    public void focusedCardShowsDetailsAndClickOpensTheTitle() throws Exception {
        // In "cards" mode each tile carries its HeroItem as a tag under R.id.heroRow.
        MainActivity activity = start("cards");
        View tile = activity.getHeroRow().getChildAt(0);
        HeroItem item = (HeroItem) tile.getTag(R.id.heroRow);
        // A view that is not focusable in touch mode cannot take focus while the device is in
        // touch mode, so requestFocus() would fail without this.
        tile.setFocusableInTouchMode(true);
        tile.requestFocus();
        // 230 ms of looper time lets the popup appear. The tile is then scaled to about 1.08, and
        // the popup's last row must end inside its bottom padding.
        ShadowLooper.idleMainLooper(230, TimeUnit.MILLISECONDS);
        TvHost.settle();
        assertNotNull(activity.focusPopup);
        assertEquals(1, find(activity.focusPopup, item.title, new ArrayList<>()).size());
        assertEquals(1.08f, tile.getScaleX(), 0.01f);
        ViewGroup popup = (ViewGroup) activity.focusPopup;
        View lastRow = popup.getChildAt(popup.getChildCount() - 1);
        assertTrue(lastRow.getBottom() <= popup.getHeight() - popup.getPaddingBottom());

        // A click opens an ACTION_VIEW intent for themoviedb.org built from the item's type and
        // id.
        tile.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.themoviedb.org/" + item.type + "/" + item.id, opened.getDataString());
    }

    @Test
    public void cardRowsChoiceAndRefresh() throws Exception {
        // Registers the TV rows provider and adds one watch-next entry, so the continue-watching
        // section has something to show.
        Robolectric.setupContentProvider(Issue7WatchListTest.TvRows.class, android.media.tv.TvContract.AUTHORITY);
        Issue7WatchListTest.watchNext("com.example.films", "Film A", 1000L, 1);
        MainActivity activity = start("cards");
        View watch = activity.findViewById(R.id.watchSection);
        openTmdbRow(activity, activity.getString(R.string.cards_rows));
        // Each choice is saved at once and swaps the sections: "watch" shows only continue
        // watching, the TMDB row shows only the cards, and both shows both.
        click(activity.getSettingsList(), activity.getString(R.string.continue_watching));
        assertEquals("watch", activity.getPrefs().getString("cards_rows", null));
        assertEquals(View.GONE, activity.getHeroScroll().getVisibility());
        assertEquals(View.VISIBLE, watch.getVisibility());
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_row));
        assertEquals(View.VISIBLE, activity.getHeroScroll().getVisibility());
        assertEquals(View.GONE, watch.getVisibility());
        click(activity.getSettingsList(), activity.getString(R.string.cards_rows_both));
        assertEquals(View.VISIBLE, activity.getHeroScroll().getVisibility());
        assertEquals(View.VISIBLE, watch.getVisibility());

        // Keeps the old list so the check below can see that the refresh replaced it, by
        // reference.
        List before = activity.tmdbItems;
        // Back leaves the card-rows choice for the TMDB page, where the refresh row is.
        activity.onBackPressed();
        TvHost.settle();
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_refresh));
        assertTrue(activity.tmdbItems != before && !activity.tmdbItems.isEmpty());
        assertEquals(activity.getString(R.string.tmdb_refreshed), ShadowToast.getTextOfLatestToast());
        // A refresh that fails leaves no titles, and the old cards go.
        stubs.stop();
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_refresh));
        TvHost.settle();
        assertTrue(activity.tmdbItems.isEmpty());
        assertEquals(View.GONE, activity.getHeroScroll().getVisibility());
    }

    @Test
    public void keySentFromAPhoneOpensTheKeyEntryWithIt() throws Exception {
        MainActivity activity = start(null);
        openTmdbRow(activity, activity.getString(R.string.tmdb_key));
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_key_phone));
        ImageView qr = (ImageView) ((ViewGroup) activity.getSettingsList().getChildAt(0)).getChildAt(1);
        assertNotNull(qr.getDrawable());
        String hint = ((TextView) ((ViewGroup) activity.getSettingsList().getChildAt(0)).getChildAt(0)).getText().toString();
        URL url = new URL(hint.substring(hint.indexOf("http://")));

        // A raw GET must return 200 with a POST form.
        String page = request(url, "GET " + url.getPath() + " HTTP/1.1\r\nHost: " + url.getAuthority() + "\r\n\r\n");
        assertTrue(page, page.startsWith("HTTP/1.1 200") && page.contains("<form method=\"post\">"));
        String body = "key=" + KEY;
        // A form-encoded POST whose Origin matches the server's own address. body.length() works
        // as Content-Length because the body is ASCII, one byte per char.
        String sent = request(url, "POST " + url.getPath() + " HTTP/1.1\r\nHost: " + url.getAuthority() + "\r\nOrigin: http://"
                + url.getAuthority() + "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
        assertTrue(sent, sent.startsWith("HTTP/1.1 200"));
        // After settle() the key page shows an EditText holding the key, but nothing is saved
        // until Done is pressed.
        TvHost.settle();
        // Back on the key page, the field holds the key, ready to be checked with Done.
        assertTrue(find(activity.getSettingsList(), KEY, new ArrayList<>()).get(0) instanceof EditText);
        assertNull(TmdbClient.loadApiKey(activity));
    }

    /**
     * Opens a socket to the URL's host and port, writes the raw request and reads lines until the
     * server closes the connection. readLine drops line endings and each is added back as '\n', so
     * the reply's CRLF become LF.
     */
    private static String request(URL url, String text) throws Exception {
        try (Socket socket = new Socket(url.getHost(), url.getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder reply = new StringBuilder();
            for (String line = in.readLine(); line != null; line = in.readLine()) reply.append(line).append('\n');
            return reply.toString();
        }
    }

    @Test
    public void regionIsChosenFromTheListOrFallsBack() throws Exception {
        // The region page: each row's first text, or "" for a row with no TextView, must match
        // this list in order.
        MainActivity activity = start("cards");
        openTmdbRow(activity, activity.getString(R.string.tmdb_region));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.getSettingsList().getChildCount(); i++) {
            names.add(find(activity.getSettingsList().getChildAt(i), "", new ArrayList<>()).isEmpty() ? ""
                    : ((TextView) find(activity.getSettingsList().getChildAt(i), "", new ArrayList<>()).get(0)).getText().toString());
        }
        assertEquals(List.of("Automatic", "Canada", "Germany", "United Kingdom", "United States of America"), names);
        // Choosing Germany stores DE.
        click(activity.getSettingsList(), "Germany");
        assertEquals("DE", TmdbClient.loadRegion(activity.getPrefs()));

        Locale locale = Locale.getDefault();
        try {
            // "GER" is stored, and loadRegion falls back on the default locale: Locale.CANADA
            // gives CA, and Locale.ENGLISH, which has no country, gives US. The finally block
            // restores the default locale so later tests are not affected.
            activity.getPrefs().edit().putString("tmdb_region", "GER").commit();
            Locale.setDefault(Locale.CANADA);
            assertEquals("CA", TmdbClient.loadRegion(activity.getPrefs()));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("US", TmdbClient.loadRegion(activity.getPrefs()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void streamingServicesAreToggledInTheGrid() throws Exception {
        MainActivity activity = start("cards");
        openTmdbRow(activity, activity.getString(R.string.tmdb_services));
        // The first settings child is the services grid; each tile's first child carries the
        // service name as its content description.
        ViewGroup grid = (ViewGroup) activity.getSettingsList().getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(String.valueOf(((ViewGroup) grid.getChildAt(i)).getChildAt(0).getContentDescription()));
        }
        // Main services first (in TMDB's order for the region), then the first five others.
        assertEquals(List.of("Reelbox", "Castle Plus", "Primewave", "Orchard TV Plus", "Hubline", "Maxima", "Crunchy Anime",
                "Summit Plus", "Peafowl", "Orchard Store", "Tubeway", "Plutonic", "Filmhouse", "Doc Corner"), shown);
        // Clicking the second tile (Castle Plus) stores only "337", the id that the logo test used
        // for Castle Plus. The "more" row then grows the grid to 18 tiles.
        grid.getChildAt(1).performClick();
        assertEquals(Set.of("337"), activity.getPrefs().getStringSet("tmdb_svc_ids", null));
        click(activity.getSettingsList(), activity.getString(R.string.tmdb_services_more));
        assertEquals(18, ((ViewGroup) activity.getSettingsList().getChildAt(0)).getChildCount());
    }

    @Test
    public void backupCarriesTheKeyWhenAsked() throws Exception {
        // Opts in to putting the key in the backup, saves it, and checks that the written file
        // contains KEY.
        MainActivity activity = start("cards");
        activity.findViewById(R.id.settingsButton).performClick();
        TvHost.settle();
        click(activity.getSettingsList(), activity.getString(R.string.section_system));
        click(activity.getSettingsList(), activity.getString(R.string.backup));
        click(activity.getSettingsList(), activity.getString(R.string.backup_tmdb));
        assertTrue(activity.getPrefs().getBoolean("backup_tmdb", false));
        click(activity.getSettingsList(), activity.getString(R.string.save_settings));
        java.io.File file = new java.io.File(unnamed.SettingsBackup.backupPath(activity));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(KEY));
    }
}
