/*
 * Bundles several one-argument callbacks in one ColorBinder: type picks a branch of apply, first
 * and second hold the values that branch captured, and event is cast to whatever that branch
 * expects. The branches build action rows, recolor a label for the light or dark state, react to
 * hero tile focus, forward a text value to key submission, storage or a posted task, or apply
 * wallpaper settings. Type 0 returns the built views and every other branch returns
 * HttpClient.UNIT.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionDispatcher implements ColorBinder {
    /**
     * Chooses the apply branch: 0 to 5 have their own cases, and every other value runs the
     * wallpaper branch.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final MainActivity activity;

    /**
     * Fixes type 6, so apply runs the wallpaper branch with source as first and ids as second.
     */
    public ActionDispatcher(MainActivity activity, boolean flag, String source, Set ids) {
        this.type = 6;
        this.activity = activity;
        this.first = source;
        this.second = ids;
    }

    @Override
    public Object apply(Object event) {
        return switch (this.type) {
            // Here first is a list of (label, Loadable) pairs and second is a list of extra
            // actions matched by index; event is the callback both are paired with.
            case 0 -> {
                java.lang.Iterable items = (List) this.first;
                List actions = (List) this.second;
                Loadable callback = (Loadable) event;
                callback.getClass();
                ArrayList views = new ArrayList(IterableUtils.collectionSizeOrDefault(items, 10));

                int index = 0;
                for (Object element : items) {
                    int nextIndex = index + 1;
                    // index goes negative only after int overflow, that is, past Integer.MAX_VALUE
                    // items.
                    if (index < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    KeyValuePair pair = (KeyValuePair) element;
                    String label = (String) pair.first;
                    Loadable entry = (Loadable) pair.second;
                    PairSupplier tp = new PairSupplier(callback, entry, 0);
                    View child = ActivityUtils.createListRow(activity, label, "", null, null, tp);
                    // getOrNull lets actions be shorter than items; rows without a matching action
                    // get no key or long-click listener.
                    Loadable key = (Loadable) ListUtils.getOrNull(actions, index);
                    if (key != null) {
                        PairSupplier tp2 = new PairSupplier(callback, key, 1);
                        SerializableFlag flag = new SerializableFlag();
                        ActivityAction action = new ActivityAction(flag, activity, tp2, 2);
                        child.setOnKeyListener(new EnterKeyListener(action));
                        child.setOnLongClickListener(new ActionLongClickListener(action));
                    }
                    views.add(child);
                    index = nextIndex;
                }
                yield views;
            }
            case 1 -> {
                TextView label = (TextView) this.first;
                ColorBinder options = (ColorBinder) this.second;
                // The text color comes from getTextColor for this state. When options is set,
                // chevrons tinted with that color appear on both sides in the dark state and are
                // removed otherwise.
                boolean dark = (boolean) event;
                int color = activity.getTextColor(dark);
                label.setTextColor(color);
                if (options != null) {
                    Drawable drawable;
                    if (dark) {
                        int i = activity.getTextColor(dark);
                        // mutate gives this drawable its own state, so the tint does not change
                        // other users of the same resource; the bounds are 18 dp square.
                        drawable = activity.getDrawable(R.drawable.ms_chevron_left).mutate();
                        drawable.setBounds(0,0, activity.dp(18), activity.dp(18));
                        drawable.setTint(i);
                    } else {
                        drawable = null;
                    }
                    Drawable drawable2;
                    if (dark) {
                        int i = activity.getTextColor(dark);
                        drawable2 = activity.getDrawable(R.drawable.ms_chevron_right).mutate();
                        drawable2.setBounds(0,0, activity.dp(18), activity.dp(18));
                        drawable2.setTint(i);
                    } else {
                        drawable2 = null;
                    }
                    label.setCompoundDrawablesRelative(drawable, null, drawable2, null);
                }
                yield HttpClient.UNIT;
            }
            case 2 -> {
                FrameLayout tile = (FrameLayout) this.first;
                HeroItem item = (HeroItem) this.second;
                boolean focused = (boolean) event;
                // On focus the tile becomes the last hero, any tooltip is hidden and ThemeChecker
                // runs 230 ms later. On focus loss only this tile's tooltip is hidden.
                if (focused) {
                    activity.setLastHero(tile);
                    ActivityUtils.hideTooltip(null, activity);
                    tile.postDelayed(new ThemeChecker(tile, activity, item, 9), 230L);
                } else {
                    ActivityUtils.hideTooltip(tile, activity);
                }
                yield HttpClient.UNIT;
            }
            case 3 -> {
                RegexFilter field = (RegexFilter) this.first;
                MenuAction2 onDone = (MenuAction2) this.second;
                String key = (String) event;
                // event is the entered key text, passed on together with the filter and the menu
                // action.
                ActivityUtils.submitApiKey(field, onDone, activity, key);

                yield HttpClient.UNIT;
            }
            case 4 -> {
                String provider = (String) this.first;
                String key = (String) this.second;
                String value = (String) event;
                // Stores event under the two captured strings.
                ServiceAuth.INSTANCE.putStoredValue(activity, provider, key, value);
                yield HttpClient.UNIT;
            }
            case 5 -> {
                AtomicBoolean active = (AtomicBoolean) this.first;
                MenuAction2 action = (MenuAction2) this.second;
                String key = (String) event;
                // The work is posted to the activity handler rather than run here, carrying the
                // flag, the event text and the action.
                activity.mainHandler.post(new MainTask(activity, active, key, action, 8));
                yield HttpClient.UNIT;
            }
            default -> {
                String source = (String) this.first;
                Set ids = (Set) this.second;
                String s = (String) event;
                // Only a "photo:" event yields an ID: the text after its colon parsed as a long,
                // or null if that text is not numeric. The ID reaches applyWallpaperSettings only
                // when first starts with "folder:". For example, first "folder:7" with event
                // "photo:42" passes 42, and event "wall" passes null.
                if (!(s.startsWith("photo:"))) {
                    s = null;
                }
                Long photoId = s != null ? StringUtils.toLongOrNull(StringUtils.substringAfter(s, ':', s)) : null;
                WallpaperUtils.applyWallpaperSettings(activity, source, ids, StringUtils.startsWith(source, "folder:") ? photoId : null);
                yield HttpClient.UNIT;
            }
        };
    }

    /**
     * This constructor and the next differ only in parameter order, and both accept any type.
     */
    public ActionDispatcher(MainActivity activity, Object first, Object second, int type) {
        this.type = type;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public ActionDispatcher(Object first, MainActivity activity, Object second, int type) {
        this.type = type;
        this.first = first;
        this.activity = activity;
        this.second = second;
    }

}
