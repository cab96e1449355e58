/*
 * Gathers independent static helpers: keyword-based device type detection, row and channel label
 * checks, MediaStore image ID lookup by bucket, SHA-256 key building, per-key capping of sorted
 * items, stored coordinate reading and a key-to-string-resource map. The only shared state is
 * imagesUri. It is resolved once on the first getMediaStoreUri call and then reused by every
 * queryBucketImageIds query, so no call order is required.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.net.Uri;

import dev.welrirel.launcher.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DeviceUtils {
    final public static LazyValue imagesUri = new LazyValue(new ValueSupplier(1));

    /**
     * Matched as plain substrings of a Locale.ROOT lowercased model name, so entries must stay
     * lowercase.
     */
    final public static List streamingKeywords = CollectionUtilsKt.listOf(new String[]{
            "sky", "tivo", "xfinity", "comcast", "directv", "dish", "stb", "set-top", "settop",
            "cable", "satellite", "freesat", "freeview"
    });
    final public static List soundbarKeywords = CollectionUtilsKt.listOf(new String[]{
            "soundbar", "sound bar", "sonos", "avr", "receiver", "home theater", "home theatre",
            "bose", "denon", "marantz", "onkyo", "yamaha", "harman", "jbl"
    });
    final public static List displayTypeTags = CollectionUtilsKt.listOf(new String[]{
            "mono", "colour", "banner", "bannermono"
    });

    /**
     * Returns true when exactly one of two things holds: the title equals "Continue Watching"
     * ignoring case, or flipped contains key. For example, that title gives true when key is absent
     * and false when it is present, while any other title shows only when key is present. A null
     * title throws at getClass.
     */
    public static final boolean shouldShowRow(String title, String key, Set flipped) {
        title.getClass();
        return title.equalsIgnoreCase("Continue Watching") != flipped.contains(key);
    }

    /**
     * Returns the trimmed text only when it is 1 to 6 characters long and has at least one digit,
     * and null otherwise. For example, " 101 " gives "101" and "BBC1" gives "BBC1", while "News"
     * and "1234567" give null.
     */
    public static final String extractChannelNumber(String text) {
        if (text != null) {
            String trimmed = StringUtils.trim(text).toString();
            if (trimmed != null) {
                int length = trimmed.length();
                int i = 0;
                if (1 <= length && length < 7) {
                    for (; i < trimmed.length(); i++) {
                        if (Character.isDigit(trimmed.charAt(i)))
                            return trimmed;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Abandons every install session this app owns. Each call has its own try, so one failing
     * session does not stop the others.
     */
    public static final void abandonPendingSessions(Context context) {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        packageInstaller.getClass();
        java.lang.Iterable sessions = packageInstaller.getMySessions();
        sessions.getClass();
        Iterator iterator = ((java.lang.Iterable) sessions).iterator();
        while (iterator.hasNext()) {
            try {
                packageInstaller.abandonSession(((PackageInstaller.SessionInfo) iterator.next()).getSessionId());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the _id of each image row whose bucket_id equals the second colon-separated part of
     * folder, so "folder:42" queries bucket "42". The list is presized from getCount and filled row
     * by row, and a null cursor gives the shared empty list.
     */
    public static final List queryBucketImageIds(ContentResolver resolver, String folder) throws IOException {
        folder.getClass();
        Cursor cursor = resolver.query(getMediaStoreUri(), new String[]{"_id"}, "bucket_id = ?", new String[]{
                (String) StringUtils.split(folder, new char[]{':'}).get(1)
        }, null);
        if (cursor != null) {
            ArrayList arrayList;
            try {
                int count = cursor.getCount();
                arrayList = new ArrayList(count);
                for (int i = 0; i < count; i++) {
                    cursor.moveToNext();
                    arrayList.add(cursor.getLong(0));
                }
            } catch (Throwable throwable) {
                // On failure the cursor is closed through closeWithSuppressed and the original
                // throwable is rethrown; on success it is closed just before returning.
                try {
                    throw throwable;
                } finally {
                    ActivityUtils.closeWithSuppressed(cursor, throwable);
                }
            }
            cursor.close();
            return arrayList;
        }
        return EmptyList.INSTANCE;
    }

    public static final Uri getMediaStoreUri() {
        Object uri = imagesUri.getValue();
        uri.getClass();
        return (Uri) uri;
    }

    /**
     * Returns salt, a colon, then the SHA-256 digest of salt followed by secret,
     * written through %02x as two lowercase hex digits per byte, so the suffix is always 64
     * characters. For example, salt "k" gives "k:" plus 64 hex digits. A null secret throws
     * at getClass.
     */
    public static final String buildHashedKey(String secret, String salt) {
        try {
            secret.getClass();
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            byte[] digest = instance.digest(salt.concat(secret).getBytes(StandardCharsets.UTF_8));
            digest.getClass();
            StringBuilder result = new StringBuilder();
            Appendable append = result.append((CharSequence) "");
            int i = 0;
            for (byte b : digest) {
                i++;
                if (i > 1) {
                    append.append((CharSequence) "");
                }
                append.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
            }
            append.append((CharSequence) "");
            return salt + ":" + result.toString();
        } catch (Throwable th) {
            // Checked failures, such as a missing digest algorithm, leave as unchecked throws
            // through sneakyThrow.
            throw sneakyThrow(th);
        }
    }


    /**
     * Checks the lowercased name against fixed keywords in order and returns the first match's
     * tag, so a name containing both "xbox" and "cable" gives "xbox". Without a named match, any
     * streamingKeywords entry gives "settop"; otherwise isChild chooses "playback" over "hdmi". For
     * example, "NVIDIA SHIELD TV" becomes "nvidia".
     */
    public static final String detectDeviceType(String model, boolean isChild) {
        model.getClass();
        String lowerCase = model.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        if (StringUtils.contains(lowerCase, "playstation", false))
            return "playstation";
        if (StringUtils.contains(lowerCase, "xbox", false))
            return "xbox";
        if (StringUtils.contains(lowerCase, "nintendo", false) || StringUtils.contains(lowerCase, "switch", false))
            return "nintendoswitch";
        if (StringUtils.contains(lowerCase, "apple tv", false) || StringUtils.contains(lowerCase, "appletv", false))
            return "appletv";
        if (StringUtils.contains(lowerCase, "shield", false))
            return "nvidia";
        if (StringUtils.contains(lowerCase, "chromecast", false) || StringUtils.contains(lowerCase, "google tv", false))
            return "chromecast";
        List keywords = streamingKeywords;
        if (keywords != null && keywords.isEmpty()) {
        } else {
            java.lang.Iterable iterator = keywords;
            Iterator it = ((java.lang.Iterable) iterator).iterator();
            while (it.hasNext()) {
                if (StringUtils.contains(lowerCase, (String) it.next(), false))
                    return "settop";
            }
        }
        if (isChild)
            return "playback";
        return "hdmi";
    }

    /**
     * Sorts the pairs with ItemComparator(7), keeps each pair's second value, then tallies values
     * per key through merge with SumMerger. The first three values of a key stay in the
     * front list and later ones go to an overflow list appended after it, so nothing is dropped
     * and order holds within each list. For example, keys A,A,A,A,B give A1,A2,A3,B,A4.
     */
    public static final ArrayList limitPerKey(List pairs, ColorBinder keyOf) {
        HashMap hashMap = new HashMap();
        java.lang.Iterable sorted = ListUtils.sortedWith(pairs, new ItemComparator(7));

        ArrayList values = new ArrayList(IterableUtils.collectionSizeOrDefault(sorted, 10));
        java.util.Iterator iterator = ((java.lang.Iterable) sorted).iterator();
        while (iterator.hasNext()) {
            values.add(((KeyValuePair) iterator.next()).second);
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        java.util.Iterator it = values.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Object apply = keyOf.apply(next);
            Object merge = hashMap.merge(apply, 1, new SumMerger());
            merge.getClass();
            if (((Number) merge).intValue() <= 3) {
                arrayList.add(next);
            } else {
                arrayList2.add(next);
            }
        }
        return ListUtils.plus(arrayList, arrayList2);
    }

    /**
     * Returns null unless geo_lat was saved, and a missing geo_lon then reads as 0. Both values
     * are stored as floats and widened to Double, so their precision is that of float.
     */
    public static final KeyValuePair readGeoLocation(SharedPreferences prefs) {
        if (!prefs.contains("geo_lat"))
            return null;
        return new KeyValuePair(Double.valueOf(prefs.getFloat("geo_lat", 0.0F)), Double.valueOf(prefs.getFloat("geo_lon", 0.0F)));
    }

    /**
     * Adds a fixed offset when type is 0, then scales time: values from 1 to just under
     * 100000000000 are multiplied by 1000, and all others pass through. For example, type 5 with
     * time 1700000000 gives 1700000000000, while a time of 0 or below stays as it is.
     */
    public static final long normalizeEpochMillis(long type, long time) {
        return (type == 0 ? 1125899906842624L : 0L) + (1L <= time && time < 100000000000L ? time * 1000L : time);
    }

    /**
     * Maps message keys to string resource IDs; a key not listed here has no entry.
     */
    public static final Map resourceByKey = MapFactory.mapOf(new KeyValuePair[]{
            new KeyValuePair("key_title", R.string.phone_key_title),
            new KeyValuePair("key_copy", R.string.phone_key_copy),
            new KeyValuePair("key_link", R.string.phone_key_link),
            new KeyValuePair("key_label", R.string.tmdb_key),
            new KeyValuePair("send", R.string.phone_send),
            new KeyValuePair("wifi", R.string.phone_wifi_note),
            new KeyValuePair("key_bad_title", R.string.phone_key_bad_title),
            new KeyValuePair("key_bad", R.string.phone_key_bad),
            new KeyValuePair("back_form", R.string.phone_back_form),
            new KeyValuePair("key_sent_title", R.string.phone_key_sent_title),
            new KeyValuePair("key_sent", R.string.phone_key_sent),
            new KeyValuePair("done", R.string.done),
            new KeyValuePair("code_gone_title", R.string.phone_code_gone_title),
            new KeyValuePair("scan_tv", R.string.phone_scan_tv),
            new KeyValuePair("up_title_wall", R.string.phone_up_title_wall),
            new KeyValuePair("up_title_pic", R.string.phone_up_title_pic),
            new KeyValuePair("up_h_wall", R.string.phone_up_h_wall),
            new KeyValuePair("up_h_pic", R.string.change_app_picture),
            new KeyValuePair("up_p_wall", R.string.phone_up_p_wall),
            new KeyValuePair("up_p_pic", R.string.phone_up_p_pic),
            new KeyValuePair("choose_pic", R.string.phone_choose_pic),
            new KeyValuePair("choose_photo", R.string.phone_choose_photo),
            new KeyValuePair("upload", R.string.phone_upload),
            new KeyValuePair("uploading", R.string.phone_uploading),
            new KeyValuePair("send_another", R.string.phone_send_another),
            new KeyValuePair("unreachable", R.string.phone_unreachable),
            new KeyValuePair("not_found", R.string.phone_not_found),
            new KeyValuePair("not_video", R.string.phone_not_video),
            new KeyValuePair("too_big", R.string.phone_too_big),
            new KeyValuePair("added", R.string.phone_added),
            new KeyValuePair("bad_video", R.string.phone_bad_video),
            new KeyValuePair("bad_photo", R.string.phone_bad_photo),
            new KeyValuePair("not_allowed", R.string.phone_not_allowed)
    });

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
