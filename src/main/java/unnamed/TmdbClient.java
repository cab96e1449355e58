/*
 * Talks to the TMDB v3 web API. requestApi adds the API key and the device's language tag to each
 * URL. It returns parsed JSON, or null on any non-200 reply, and the fetch methods turn that null
 * into an IOException. fetchWatchProviders, fetchTitleDetails, fetchRegions and fetchTrending walk
 * JSON arrays by index into lists and dedupe by id. They keep only entries whose image path passes
 * a pattern, then sort, trim and map them to ServiceInfo, MovieDetails, code/name pairs or
 * HeroItem. The key lives in an AtomicFile; region and provider ids come from SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TmdbClient {
    /**
     * loadApiKey returns stored text only when RegexFilter matches it against this thirty-two hex
     * digit pattern.
     */
    public static final RegexFilter apiKeyPattern = new RegexFilter("[a-fA-F0-9]{32}");
    /**
     * Logo gate for providers: a slash, a name of letters, digits, underscore or hyphen, and a
     * jpg, jpeg, png or webp extension; an empty logo_path cannot match.
     */
    public static final RegexFilter imagePathPattern = new RegexFilter("/[A-Za-z0-9_-]+\\.(?:jpe?g|png|webp)");
    /**
     * Stricter backdrop gate used by fetchTrending: only letters and digits before a .jpg
     * extension.
     */
    public static final RegexFilter jpgPathPattern = new RegexFilter("/[a-zA-Z0-9]+\\.jpg");
    public static final List defaultProviderIds = CollectionUtilsKt.listOf(
            new Integer[]{350, 2, 8, 1796, 9, 119, 1899, 384, 118, 283, 337});
    public static final Set knownProviderIds = SetUtils.setOf(
            new Integer[]{8, 9, 2100, 337, 350, 1899, 384, 531, 15, 386, 387, 283, 188});

    // Watch providers for 'region' across movie and tv, deduped by provider id,
    // limited to entries with a usable logo, then sorted.
    public static ArrayList fetchWatchProviders(String apiKey, String region) {
        // The method declares no checked exceptions, so IOException and JSONException from the
        // body are rethrown unchanged through sneakyThrow.
        try {
            ArrayList collected = new ArrayList();
            Iterator it = CollectionUtilsKt.listOf(new String[]{"movie", "tv"}).iterator();
            while (it.hasNext()) {
                // One request per media type. The path already carries a query, so requestApi
                // joins api_key with '&'.
                JSONObject response = requestApi("watch/providers/" + ((String) it.next())
                        + "?watch_region=" + region, apiKey);
                // A null response becomes an IOException; a response lacking results makes
                // getJSONArray throw JSONException instead.
                JSONArray results = (response == null ? null : response.getJSONArray("results"));
                if (results == null) {
                    throw new IOException("TMDB rejected the key");
                }
                // Copies every result object of this type into page, then appends it to collected,
                // so movie entries come before tv entries.
                IntRange range = IntRange.until(0, results.length());
                ArrayList page = new ArrayList(IterableUtils.collectionSizeOrDefault(range, 10));
                Iterator indices = range.iterator();
                while (true) {
                    IntProgressionIterator index = (IntProgressionIterator) indices;
                    if (!index.hasNext) {
                        break;
                    }
                    page.add(results.getJSONObject(index.nextInt()));
                }
                CollectionUtils.addAllTo(page, collected);
            }
            // dedupe by id: movie and tv frequently share services
            HashSet<Integer> seen = new HashSet<>();
            ArrayList deduped = new ArrayList();
            Iterator it2 = collected.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                // HashSet.add returns false on a repeat, so the first occurrence (the movie entry)
                // wins. A missing provider_id reads as 0, so all such entries collapse into one.
                if (seen.add(Integer.valueOf(((JSONObject) next).optInt("provider_id")))) {
                    deduped.add(next);
                }
            }
            ArrayList clean = new ArrayList();
            Iterator it3 = deduped.iterator();
            while (it3.hasNext()) {
                Object next2 = it3.next();
                String logoPath = ((JSONObject) next2).optString("logo_path");
                // Entries without a matching logo are dropped because the ServiceInfo URL below
                // is built from logo_path.
                if (imagePathPattern.matches(logoPath)) {
                    clean.add(next2);
                }
            }
            // Final order comes from DisplayComparator in mode 3, given the region.
            Iterable sorted = ListUtils.sortedWith(clean, new DisplayComparator(3, region));
            ArrayList services = new ArrayList(IterableUtils.collectionSizeOrDefault(sorted, 10));
            for (JSONObject provider : (Iterable<JSONObject>) sorted) {
                // Logo URL is the fixed w92 image base plus logo_path. The final argument is false
                // here but true in fetchTitleDetails.
                services.add(new ServiceInfo(provider.optString("provider_name"),
                        ViewHelpers.concat("https://image.tmdb.org/t/p/w92", provider.optString("logo_path")),
                        provider.optInt("provider_id"), false));
            }
            return services;
        } catch (Throwable t) {
            // Unchecked exceptions pass through the same path as is.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parse an org.json array (may be null) into individual JSONObjects.
     * Returns an empty list when the parent or the array is missing.
     */
    public static final List parseJsonObjects(JSONObject parent, String key) throws JSONException {
        JSONArray arr = parent != null ? parent.optJSONArray(key) : null;
        if (arr == null) return EmptyList.INSTANCE;
        IntRange range = IntRange.until(0, arr.length());
        ArrayList list = new ArrayList(IterableUtils.collectionSizeOrDefault(range, 10));
        Iterator indices = range.iterator();
        while (true) {
            IntProgressionIterator index = (IntProgressionIterator) indices;
            if (!index.hasNext) {
                break;
            }
            // getJSONObject throws JSONException if an element is not an object, aborting the
            // whole parse.
            list.add(arr.getJSONObject(index.nextInt()));
        }
        return list;
    }

    /**
     * Fetches one title with credits and watch providers appended in a single request. From it,
     * builds MovieDetails with the year, the director or creators, up to three cast names, up to
     * three genres and up to six provider logos for region. A non-empty svcIds restricts which
     * providers count.
     */
    public static MovieDetails fetchTitleDetails(HeroItem item, String apiKey, String region, Set svcIds) throws IOException, JSONException {
        // item.type forms the path segment and drives the movie/tv choices below; anything other
        // than movie is handled as tv.
        JSONObject json = requestApi(item.type + '/' + item.id + "?append_to_response=credits,watch/providers", apiKey);
        if (json == null) throw new IOException("TMDB rejected the key");

        // A missing date field yields an empty string, which later gives an empty year.
        String date = json.optString(item.type.equals("movie") ? "release_date" : "first_air_date");

        String director;
        JSONObject credits = json.optJSONObject("credits");
        JSONArray crew = credits != null ? credits.optJSONArray("crew") : null;
        if (item.type.equals("movie")) {
            // Movie: the first crew member whose job is Director.
            IntRange range = IntRange.until(0, crew != null ? crew.length() : 0);
            ArrayList crewObjs = new ArrayList(IterableUtils.collectionSizeOrDefault(range, 10));
            Iterator indices = range.iterator();
            while (true) {
                IntProgressionIterator index = (IntProgressionIterator) indices;
                if (!index.hasNext) {
                    break;
                }
                crewObjs.add(crew.getJSONObject(index.nextInt()));
            }
            JSONObject dir = null;
            Iterator iterator = crewObjs.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                // Stops at the first crew entry whose job equals Director. No crew or no match
                // leaves director as an empty string.
                if (WallpaperUtils.objectsEqual(((JSONObject) element).optString("job"), "Director")) {
                    dir = (JSONObject) element;
                    break;
                }
            }
            String name = dir != null ? dir.optString("name") : null;
            director = name == null ? "" : name;
        } else {
            // TV: the creators from created_by, comma-joined.
            JSONArray createdBy = json.optJSONArray("created_by");
            // Each index of created_by is turned into text by Mapper in mode 3 and joined with
            // comma-space; a missing array gives an empty string.
            String creators = createdBy != null ? ListUtils.joinToString(IntRange.until(0, createdBy.length()), ", ", new Mapper(3, createdBy), 30) : null;
            director = creators == null ? "" : creators;
        }

        // Top-3 cast names.
        JSONObject castCredits = json.optJSONObject("credits");
        JSONArray castArr = castCredits != null ? castCredits.optJSONArray("cast") : null;
        // Math.min caps the range: a cast of 20 yields indices 0, 1 and 2, and a missing cast
        // yields none.
        IntRange castRange = IntRange.until(0, Math.min(3, castArr != null ? castArr.length() : 0));
        ArrayList cast = new ArrayList(IterableUtils.collectionSizeOrDefault(castRange, 10));
        Iterator castIndices = castRange.iterator();
        while (true) {
            IntProgressionIterator index = (IntProgressionIterator) castIndices;
            if (!index.hasNext) {
                break;
            }
            cast.add(castArr.getJSONObject(index.nextInt()).optString("name"));
        }

        // Availability for the given region.
        JSONObject wp = json.optJSONObject("watch/providers");
        JSONObject wpResults = wp != null ? wp.optJSONObject("results") : null;
        JSONObject regionWp = wpResults != null ? wpResults.optJSONObject(region) : null;

        // TMDB buckets: flatrate, free and ads.
        List allProviders = ListUtils.plus(ListUtils.plus(parseJsonObjects(regionWp, "flatrate"), parseJsonObjects(regionWp, "free")), parseJsonObjects(regionWp, "ads"));
        // Empty id set = no filter; otherwise keep only the chosen provider ids.
        ArrayList considered = new ArrayList();
        for (Object provider : allProviders) {
            // optInt autoboxes to Integer, matching the set from loadProviderIds. For example,
            // svcIds {8} keeps only provider 8, while an empty set keeps all.
            if (!svcIds.isEmpty() && !svcIds.contains(((JSONObject) provider).optInt("provider_id"))) {
                continue;
            }
            considered.add(provider);
        }

        // Dedup by id -> logo gate -> sort -> top-6 -> map to services.
        HashSet<Integer> seen = new HashSet<>();
        ArrayList unique = new ArrayList();
        for (Object provider : considered) {
            // Buckets were concatenated flatrate, free, ads, so for a repeated id the earliest
            // bucket's entry is kept.
            if (seen.add(((JSONObject) provider).optInt("provider_id"))) {
                unique.add(provider);
            }
        }
        ArrayList withLogo = new ArrayList();
        for (Object provider : unique) {
            String logoPath = ((JSONObject) provider).optString("logo_path");
            if (imagePathPattern.matches(logoPath)) {
                withLogo.add(provider);
            }
        }
        // Sorted with ItemComparator in mode 10, then cut to the first six.
        Iterable picks = ListUtils.take(ListUtils.sortedWith(withLogo, new ItemComparator(10)), 6);
        ArrayList svc = new ArrayList(IterableUtils.collectionSizeOrDefault(picks, 10));
        for (JSONObject provider : (Iterable<JSONObject>) picks) {
            svc.add(new ServiceInfo(provider.optString("provider_name"),
                    ViewHelpers.concat("https://image.tmdb.org/t/p/w92", provider.optString("logo_path")),
                    provider.optInt("provider_id"), true));
        }

        // Top-3 genre names.
        JSONArray genres = json.optJSONArray("genres");
        IntRange genreRange = IntRange.until(0, Math.min(3, genres != null ? genres.length() : 0));
        ArrayList genreList = new ArrayList(IterableUtils.collectionSizeOrDefault(genreRange, 10));
        Iterator genreIndices = genreRange.iterator();
        while (true) {
            IntProgressionIterator index = (IntProgressionIterator) genreIndices;
            if (!index.hasNext) {
                break;
            }
            genreList.add(genres.getJSONObject(index.nextInt()).optString("name"));
        }

        // The year is the first up to four characters of date, e.g. 2019-05-01 gives 2019.
        // runtime, seasons and episodes read 0 when absent.
        MovieDetails result = new MovieDetails(date.substring(0, Math.min(4, date.length())), director, genreList, cast, svc, region, json.optInt("runtime"), json.optInt("number_of_seasons"), json.optInt("number_of_episodes"));
        Log.i("ATV", "tmdb " + item.type + "/" + item.id + " region=" + region + " logos=" + svc.size() + " cast=" + cast.size() + " genres=" + genreList.size());
        return result;
    }

    /**
     * Fetch of /watch/providers/regions - the countries TMDB has provider
     * availability data for, as (ISO 3166-1 code, English name) pairs with
     * two-letter codes, sorted.
     */
    public static List fetchRegions(String apiKey) throws IOException, JSONException {
        JSONObject json = requestApi("watch/providers/regions", apiKey);
        // Only a null response maps to IOException; a reply without results throws JSONException
        // from getJSONArray.
        JSONArray results = json != null ? json.getJSONArray("results") : null;
        if (results == null) throw new IOException("TMDB rejected the key");
        IntRange range = IntRange.until(0, results.length());
        ArrayList objects = new ArrayList(IterableUtils.collectionSizeOrDefault(range, 10));
        Iterator indices = range.iterator();
        while (true) {
            IntProgressionIterator index = (IntProgressionIterator) indices;
            if (!index.hasNext) {
                break;
            }
            objects.add(results.getJSONObject(index.nextInt()));
        }
        ArrayList pairs = new ArrayList(IterableUtils.collectionSizeOrDefault(objects, 10));
        for (Object element : objects) {
            JSONObject country = (JSONObject) element;
            pairs.add(new KeyValuePair(country.optString("iso_3166_1"), country.optString("english_name")));
        }
        ArrayList filtered = new ArrayList();
        Iterator fit = pairs.iterator();
        while (fit.hasNext()) {
            Object e = fit.next();
            String code = (String) ((KeyValuePair) e).first;
            // Keeps codes of exactly two characters, dropping blank codes from entries missing
            // iso_3166_1.
            if (code.length() == 2) filtered.add(e);
        }
        // Sorted with ItemComparator in mode 11.
        return ListUtils.sortedWith(filtered, new ItemComparator(11));
    }

    /**
     * Returns the parsed body on HTTP 200 and null otherwise. 401 and 403 return null without
     * logging, and other statuses are logged first. Callers read null as a rejected key.
     */
    public static JSONObject requestApi(String path, String apiKey) throws IOException, JSONException {
        // Picks '&' when path already has a query, e.g. trending/all/week?page=1 gets &api_key,
        // otherwise '?'. The search for '?' starts at index 2.
        char ch = (StringUtils.indexOf(path, '?', 2) >= 0) ? '&' : '?';
        String url = "https://api.themoviedb.org/3/" + path + ch + "api_key=" + apiKey + "&language=" + TmdbClient.currentLanguageTag();
        StringIntPair result = HttpClient.requestJson(url, null, null, null, null, 5000, 5000, 30);
        if (result.number == 200) {
            // A 200 reply whose body is not valid JSON throws JSONException.
            return new JSONObject(result.text);
        }
        if (result.number != 401 && result.number != 403) {
            Log.w("ATV", "TMDB request failed: HTTP " + result.number);
        }
        return null;
    }

    /**
     * Returns the language, plus '-' and the country when the locale has one, e.g. en and US give
     * en-US. The result is sent as the language parameter.
     */
    public static String currentLanguageTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Map the legacy language codes Java still reports to their current ones.
        switch (language.hashCode()) {
            // Each case label is the hashCode of the code it tests, and equals confirms the match
            // so a colliding string keeps its own value.
            case 3365:
                language = language.equals("in") ? "id" : locale.getLanguage();
                break;

            case 3374:
                language = language.equals("iw") ? "he" : locale.getLanguage();
                break;

            case 3391:
                language = language.equals("ji") ? "yi" : locale.getLanguage();
                break;

        }

        String country = locale.getCountry();
        if (country.length() == 0) return language;
        return language + '-' + locale.getCountry();
    }

    /**
     * The TMDB key lives in a file in no-backup storage rather than in the
     * preferences. Returns null when it is missing or not a valid key.
     */
    public static String loadApiKey(Context context) {
        try {
            // readFully reads the whole file. The UTF-8 text is returned only when it matches
            // apiKeyPattern; a missing file throws IOException, which yields null.
            String text = new String(new AtomicFile(
                    new File(context.getNoBackupFilesDir(), "tmdb-key")).readFully(), StandardCharsets.UTF_8);
            return apiKeyPattern.matches(text) ? text : null;
        } catch (final IOException e) {
            // No/corrupt key file = no key
            return null;
        }
    }

    /**
     * Writes through AtomicFile: startWrite, then finishWrite on success, or failWrite to discard
     * the partial write before rethrowing. A null text is written as empty text.
     */
    public static void saveApiKey(Context context, String text) throws IOException {
        AtomicFile file = new AtomicFile(
                new File(context.getNoBackupFilesDir(), "tmdb-key"));
        FileOutputStream stream = file.startWrite();
        try {
            stream.write(StringUtils.toUtf8Bytes(text == null ? "" : text));
            file.finishWrite(stream);
            return;
        } catch (final IOException e) {
            file.failWrite(stream);
            throw e;
        }
    }

    /**
     * Parses each stored id string, silently dropping non-integers. An absent key gives an empty
     * set, which fetchTitleDetails treats as no filter.
     */
    public static Set loadProviderIds(SharedPreferences prefs) {
        Iterable raw = prefs.getStringSet("tmdb_svc_ids", EmptyCollections.INSTANCE);
        ArrayList destination = new ArrayList();
        Iterator it = raw.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Integer num = StringUtils.parseIntOrNull((String) next);
            if (num != null) {
                destination.add(num);
            }
        }
        return ListUtils.toSet(destination);
    }

    /**
     * A stored region is used only if it has exactly two characters. Otherwise it falls back to
     * the default locale's country, or US when that is empty.
     */
    public static String loadRegion(SharedPreferences prefs) {
        String stored = prefs.getString("tmdb_region", null);
        String region = stored != null && stored.length() == 2 ? stored : null;
        if (region == null) {
            String country = Locale.getDefault().getCountry();
            if (country.length() != 0) {
                return country;
            }
            return "US";
        }
        return region;
    }

    /**
     * Requests the weekly trending pages in IntRange(1, 5, 1) and keeps movie and tv results
     * that have a title and a jpg backdrop. Then dedupes, shuffles and returns at most 30
     * HeroItem.
     */
    public static List fetchTrending(String apiKey) throws IOException, JSONException {
        IntRange pages = new IntRange(1, 5, 1);
        ArrayList collected = new ArrayList();
        Iterator it = pages.iterator();
        while (true) {
            IntProgressionIterator page = (IntProgressionIterator) it;
            if (!page.hasNext) {
                break;
            }
            JSONObject json = requestApi("trending/all/week?page=" + page.nextInt(), apiKey);
            JSONArray results = json != null ? json.getJSONArray("results") : null;
            if (results == null) throw new IOException("TMDB rejected the key");
            ArrayList<HeroItem> list = new ArrayList();
            Iterator it2 = IntRange.until(0, results.length()).iterator();
            while (true) {
                IntProgressionIterator index = (IntProgressionIterator) it2;
                if (!index.hasNext) {
                    break;
                }
                JSONObject o = results.getJSONObject(index.nextInt());
                String type = o.optString("media_type");
                // Movies carry their name in title, tv in name.
                String title = o.optString(WallpaperUtils.objectsEqual(type, "movie") ? "title" : "name");
                String backdropPath = o.optString("backdrop_path");
                HeroItem heroItem = null;
                // Media types other than movie and tv are discarded by nulling type, which skips
                // the HeroItem below.
                if (!WallpaperUtils.objectsEqual(type, "movie") && !WallpaperUtils.objectsEqual(type, "tv")) {
                    type = null;
                }
                if (type != null) {
                    if (title.length() != 0) {
                        if (jpgPathPattern.matches(backdropPath)) {
                            int id = o.optInt("id");
                            String overview = o.optString("overview");
                            // Backdrop URL uses the w780 image size; vote_average falls back to
                            // 0.0.
                            String backdropUrl = "https://image.tmdb.org/t/p/w780".concat(backdropPath);
                            double rating = o.optDouble("vote_average", 0.0d);
                            heroItem = new HeroItem(id, type, title, overview, backdropUrl, rating);
                        }
                    }
                }
                if (heroItem != null) {
                    list.add(heroItem);
                }
            }
            CollectionUtils.addAllTo(list, collected);
        }
        // Pages can repeat a title; dedupe by type and id before shuffling.
        HashSet<KeyValuePair> seen = new HashSet<>();
        ArrayList unique = new ArrayList();
        Iterator it3 = collected.iterator();
        while (it3.hasNext()) {
            Object e = it3.next();
            HeroItem item = (HeroItem) e;
            // The key pairs type with id, so a movie and a tv show with the same id are both kept.
            if (seen.add(new KeyValuePair(item.type, item.id))) unique.add(e);
        }
        List mutableList = ListUtils.toMutableList(unique);
        // Shuffling before take means each call returns a different random subset of up to 30.
        Collections.shuffle(mutableList);
        return ListUtils.take(mutableList, 30);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
