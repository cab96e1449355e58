/*
 * Click handler that toggles one service's id in a selection set it shares with its creator, saves
 * the set under tmdb_svc_ids, clears the activity's detailsCache and redraws the row's check state.
 * Because the set is shared, every listener built over the same set sees and changes one common
 * selection.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;

import java.util.Set;

public final class ServiceToggleListener implements View.OnClickListener {
    public final ServiceInfo item;
    public final MainActivity activity;
    public final ImageView imageView;
    public final Set selectedIds;
    public final TextView textView;

    public ServiceToggleListener(Set selectedIds, ServiceInfo item, MainActivity activity, ImageView imageView, TextView textView) {
        this.selectedIds = selectedIds;
        this.item = item;
        this.activity = activity;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServiceInfo serviceInfo = this.item;
        int i = serviceInfo.providerId;
        Set set = this.selectedIds;
        // Ids are kept as strings, so id 8 is stored as "8". add returns false when the id is
        // already present, so a second click on the same row removes it again.
        if (!set.add(String.valueOf(i))) {
            set.remove(String.valueOf(serviceInfo.providerId));
        }
        MainActivity mainActivity = this.activity;
        PrefsHolder prefsHolder = mainActivity.getPrefsHolder();
        Set saved = ListUtils.toSet(set);
        prefsHolder.getClass();
        prefsHolder.prefs.edit().putStringSet("tmdb_svc_ids", saved).apply();
        mainActivity.detailsCache.clear();
        ImageView imageView = this.imageView;
        ServiceInfo serviceInfo2 = this.item;
        // updateCheckState receives the set after the toggle, so the image and text show the new
        // selection rather than the one before the click.
        ActivityUtils.updateCheckState(set, serviceInfo2, imageView, this.textView);
    }
}
