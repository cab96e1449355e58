/*
 * Drives the streaming-service picker in two steps. Mode 1 fetches watch providers for a region
 * and posts a mode 0 task with the list to mainHandler, or posts MainActivityTask 26 if anything
 * throws. Mode 0 builds a four-column grid of logo tiles, one per service, whose clicks toggle
 * provider ids in a set seeded from the tmdb_svc_ids preference. It then shows the grid as a
 * settings page with a Done option and a switch option labelled by isMain. The constructor used
 * fixes the mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TmdbServicesTask implements Runnable {
    public final int mode;
    public final String sourceId;
    public final Serializable payload;
    public final MainActivity activity;
    public final boolean isMain;

    /**
     * Mode 1: payload is the region string, and sourceId goes to the provider fetch.
     */
    public TmdbServicesTask(MainActivity activity, String sourceId, String payload, boolean isMain) {
        this.mode = 1;
        this.sourceId = sourceId;
        this.payload = payload;
        this.activity = activity;
        this.isMain = isMain;
    }

    /**
     * Mode 0: payload is the fetched list of ServiceInfo.
     */
    public TmdbServicesTask(MainActivity activity, boolean isMain, ArrayList payload, String sourceId) {
        this.mode = 0;
        this.activity = activity;
        this.isMain = isMain;
        this.payload = payload;
        this.sourceId = sourceId;
    }

    @Override public void run() {
        int mode = this.mode;
        final boolean isMain = this.isMain;
        Serializable payload = this.payload;
        final String sourceId = this.sourceId;
        switch (mode) {
            default: {
                ArrayList list = (ArrayList) payload;
                MainActivity activity = this.activity;
                // The result may arrive after the activity is destroyed. In that case no views are
                // built.
                if (activity.isDestroyed()) {
                    return;
                }
                Set stringSet = activity.getPrefsHolder().prefs.getStringSet("tmdb_svc_ids", EmptyCollections.INSTANCE);
                // Copied into a mutable LinkedHashSet, because a set returned by SharedPreferences
                // must not be modified. The copy also keeps insertion order.
                final Set<String> selected = new LinkedHashSet<>(stringSet);
                // For the non-main list, the tiles are ordered as follows: services with known
                // provider ids first, then the first five of the rest, then those after the first
                // five whose id is currently selected.
                if (!isMain) {
                    ArrayList known = new ArrayList();
                    for (Object item : list) {
                        ServiceInfo service = (ServiceInfo) item;
                        if (TmdbClient.knownProviderIds.contains(service.providerId)) {
                            known.add(item);
                        }
                    }
                    ArrayList others = new ArrayList();
                    for (Object item : list) {
                        ServiceInfo service = (ServiceInfo) item;
                        if (!TmdbClient.knownProviderIds.contains(service.providerId)) {
                            others.add(item);
                        }
                    }
                    List firstOthers = ListUtils.take(others, 5);
                    Iterable restOthers = ListUtils.drop(others, 5);
                    ArrayList selectedRest = new ArrayList();
                    for (Object item : restOthers) {
                        if (selected.contains(String.valueOf(((ServiceInfo) item).providerId))) {
                            selectedRest.add(item);
                        }
                    }
                    list = ListUtils.plus(known, ListUtils.plus(firstOthers, selectedRest));
                }
                GridLayout grid = new GridLayout(activity);
                grid.setColumnCount(4);
                View firstView = null;
                for (Object item : list) {
                    ServiceInfo service = (ServiceInfo) item;
                    ImageView imageView = new ImageView(activity);
                    imageView.setOutlineProvider(new CardOutlineProvider(0, activity));
                    imageView.setClipToOutline(true);
                    imageView.setContentDescription(service.name);
                    imageView.setBackgroundColor(activity.getOverlayColor(0.08F));
                    TextView labelView = new TextView(activity);
                    labelView.setTextSize(10.0F);
                    labelView.setMaxLines(1);
                    labelView.setGravity(Gravity.CENTER);
                    labelView.setEllipsize(TextUtils.TruncateAt.END);
                    labelView.setTextColor(activity.getTextColor(false));
                    LinearLayout itemLayout = new LinearLayout(activity);
                    itemLayout.setId(View.generateViewId());
                    itemLayout.setOrientation(LinearLayout.VERTICAL);
                    itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    itemLayout.setFocusable(true);
                    itemLayout.setPadding(activity.dp(6), activity.dp(6), activity.dp(6), activity.dp(4));
                    itemLayout.addView(imageView, new LinearLayout.LayoutParams(activity.dp(52), activity.dp(52)));
                    itemLayout.addView(labelView, new LinearLayout.LayoutParams(activity.dp(76), -2));
                    // Gives the tile its initial checked look from selected. The click listener
                    // toggles that same set, so every tile reads and changes one shared state.
                    ActivityUtils.updateCheckState(selected, service, imageView, labelView);
                    itemLayout.setOnClickListener(new ServiceToggleListener(selected, service, activity, imageView, labelView));
                    activity.setupFocusableRow(itemLayout, 12, null, 0, new KeyExtractor(8));
                    // Logos come from imageCache when cached. Otherwise ThemeChecker kind 10 loads
                    // them on logoExecutor, and the tile stays empty until then.
                    Bitmap bitmap = (Bitmap) activity.imageCache.get(service.logoUrl);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        activity.logoExecutor.execute(new ThemeChecker(activity, service, imageView, 10));
                    }
                    grid.addView(itemLayout);
                    if (firstView == null) {
                        firstView = itemLayout;
                    }
                }
                // Collects the grid's children in order by walking the range from 0 to the child
                // count.
                IntRange range = IntRange.until(0, grid.getChildCount());
                ArrayList list1 = new ArrayList(IterableUtils.collectionSizeOrDefault(range, 10));
                Iterator iterator = range.iterator();
                while (true) {
                    IntProgressionIterator progression = (IntProgressionIterator) iterator;
                    if (!progression.hasNext) {
                        break;
                    }
                    list1.add(grid.getChildAt(progression.nextInt()));
                }
                // Link vertical focus between cells of the 4-column grid
                int count = list1.size();
                int index = 0;
                int position = 0;
                while (position < count) {
                    Object item = list1.get(position);
                    position++;
                    int nextIndex = index + 1;
                    // index only goes negative after int overflow. throwIndexOverflow handles that
                    // case before the index is used.
                    if (index < 0) {
                        CollectionUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    View cell = (View) item;
                    // Each cell's tag keeps the full cell list and the cell's own position.
                    cell.setTag(new IndexedAction(list1, index, 1));
                    // With four columns, the cell above is four places back. For example, index 5
                    // links up to index 1, and indexes 0 to 3 get no up link.
                    int above = index - 4;
                    if (above >= 0) {
                        cell.setNextFocusUpId(((View) list1.get(above)).getId());
                    }
                    int below = index + 4;
                    // With 10 cells, index 7 has no index 11. Its row, 7/4 = 1, is below the last
                    // row, 9/4 = 2, so down goes to cell 9. Cells in the last row get no down
                    // link.
                    if (below < list1.size()) {
                        cell.setNextFocusDownId(((View) list1.get(below)).getId());
                    } else if (index / 4 < (list1.size() - 1) / 4) {
                        // Partly filled last row: moving down goes to the final cell
                        cell.setNextFocusDownId(((View) ListUtils.last(list1)).getId());
                    }
                    index = nextIndex;
                }
                String title = activity.getString(R.string.tmdb_services);
                String doneText = activity.getString(R.string.done);
                MenuItem doneItem = MainActivity.createOption(doneText, "", new MenuAction2(22, activity));
                // The second option's label and its MenuActionCommand both depend on isMain.
                int labelRes = isMain ? R.string.tmdb_services_main : R.string.tmdb_services_more;
                List options = CollectionUtilsKt.listOf(new MenuItem[]{doneItem, MainActivity.createOption(activity.getString(labelRes), "", new MenuActionCommand(0, activity, isMain))});
                MenuAction2 onDismiss = new MenuAction2(23, activity);
                // sourceId is passed on to showSettingsPage. onDismiss is MenuAction2 kind 23.
                ActivityUtils.showSettingsPage(activity, title, options, 0, grid, null, null, sourceId, onDismiss, 52);
                // Focus moves to the first tile only after the page is shown. An empty list leaves
                // focus where it was.
                if (firstView != null) {
                    firstView.requestFocus();
                }
                return;
            }
            case 1: {
                String region = (String) payload;
                MainActivity activity = this.activity;
                ArrayList list;
                try {
                    list = TmdbClient.fetchWatchProviders(sourceId, region);
                } catch (Exception ex) {
                    // A failed fetch is only logged and reported through MainActivityTask 26. No
                    // list is posted.
                    Log.w("ATV", "tmdb providers failed: " + ex);
                    activity.mainHandler.post(new MainActivityTask(26, activity));
                    return;
                }
                // The posted mode 0 task carries region in its sourceId slot.
                activity.mainHandler.post(new TmdbServicesTask(activity, isMain, list, region));
                return;
            }
        }
    }
}
