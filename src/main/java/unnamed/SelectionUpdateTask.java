/*
 * Deferred task that captures everything needed to toggle or preview one item and hands it to
 * WallpaperUtils when executed. When enabled, it flips the item's id in the selection set and
 * refreshes the selection. When not enabled, it opens a preview overlay for the package and leaves
 * the follow-up to a PhotoTask built from the same fields. execute always returns HttpClient.UNIT.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.util.List;
import java.util.Set;

public final class SelectionUpdateTask implements Loadable {
    public final boolean enabled;
    public final Set selectedIds;
    public final long itemId;
    public final String packageName;
    public final MainActivity activity;
    public final boolean showBanner;
    public final int position;
    public final String title;
    public final String subtitle;
    public final String label;
    public final List items;
    public final Loadable onDone;

    public SelectionUpdateTask(boolean enabled, Set selectedIds, long itemId, String packageName,
                        MainActivity mainActivity, boolean showBanner, int position, String title, String subtitle,
                        String label, List items, Loadable onDone) {
        this.enabled = enabled;
        this.selectedIds = selectedIds;
        this.itemId = itemId;
        this.packageName = packageName;
        this.activity = mainActivity;
        this.showBanner = showBanner;
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.items = items;
        this.onDone = onDone;
    }

    @Override
    public final Object execute() {
        // Fields are copied to locals first, and the later calls read only these locals.
        boolean isSelected = this.enabled;
        Set ids = this.selectedIds;
        String id = this.packageName;
        MainActivity mainActivity = this.activity;
        boolean isActive = this.showBanner;
        int position = this.position;
        String title = this.title;
        String subtitle = this.subtitle;
        String label = this.label;
        List items = this.items;
        Loadable onDone = this.onDone;
        if (isSelected) {
            long key = this.itemId;
            // add returns false when the id is already present, so that case removes it instead,
            // and running twice leaves the set as it began. The set is changed in place, so
            // whoever passed it in sees the change.
            if (!ids.add(key)) {
                ids.remove(key);
            }
            // The updated set is passed along with the other fields, so the refresh reflects the
            // toggle just made.
            WallpaperUtils.showPhotoDialog(position, title, isSelected, mainActivity, isActive, subtitle, label, items, ids, onDone, 0, id, 5120);
        } else {
            // The preview gets a one-item list holding the package name and an empty collection.
            // PhotoTask receives the same fields, with selection set to false and mode 1.
            List previewIds = WallpaperUtils.singletonListOf(id);
            PhotoTask action = new PhotoTask(id, position, title, false, mainActivity, isActive, subtitle, label, items, ids, onDone, 1);
            WallpaperUtils.showPreviewOverlay(mainActivity, isActive, id, previewIds, EmptyCollections.INSTANCE, action);
        }
        return HttpClient.UNIT;
    }
}
