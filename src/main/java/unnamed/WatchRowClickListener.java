/*
 * Click handler for two kinds of launcher tiles, chosen by which constructor built it. Mode 0
 * holds a watch-row FrameLayout and launches the item tagged on it, and mode 1 holds a HeroItem
 * and opens its page. The tag field is typed Object and is cast back in onClick according to the
 * mode.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class WatchRowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object tag;
    public final MainActivity activity;

    public WatchRowClickListener(FrameLayout frameLayout, MainActivity mainActivity) {
        this.mode = 0;
        this.tag = frameLayout;
        this.activity = mainActivity;
    }

    public WatchRowClickListener(MainActivity mainActivity, HeroItem heroItem) {
        this.mode = 1;
        this.activity = mainActivity;
        this.tag = heroItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MenuTarget item;
                FrameLayout frameLayout = (FrameLayout) this.tag;
                // The item is read from the layout's tag at click time, so a row rebound to
                // another item launches the new one. A missing or foreign tag ends the click with
                // nothing recorded.
                Object tag = frameLayout.getTag(R.id.watchRow);
                if (tag instanceof MenuTarget) {
                    item = (MenuTarget) tag;
                } else {
                    item = null;
                }
                if (item == null) {
                    return;
                }
                SharedPreferences prefs = this.activity.getPrefs();
                long time = System.currentTimeMillis();
                // Stores the current time under a key built from "t_" and the package name before
                // launching.
                prefs.edit().putLong(ViewHelpers.concat("t_", item.packageName), time).apply();
                View focusedRow = null;
                View viewFocus = this.activity.getCurrentFocus();
                // The focused view is passed as the transition source only when it is itself a
                // watch-row tile; otherwise null is passed.
                if (viewFocus != null && viewFocus.getTag(R.id.watchRow) instanceof MenuTarget) {
                    focusedRow = viewFocus;
                }
                try {
                    // The string is parsed as an intent: URI.
                    Intent intent = Intent.parseUri(item.intentUri, Intent.URI_INTENT_SCHEME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivityWithTransition(intent, focusedRow);
                } catch (Exception ignored) {
                    if (item.packageName != null) {
                        Intent launchIntent = this.activity.getPackageManager().getLeanbackLaunchIntentForPackage(item.packageName);
                        if (launchIntent != null) {
                            this.activity.startActivityWithTransition(launchIntent, focusedRow);
                        }
                    }
                }
                break;
            default:
                HeroItem heroItem = (HeroItem) this.tag;
                ActivityUtils.openHeroPage(this.activity, heroItem);
                break;
        }
    }
}
