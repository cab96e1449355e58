/*
 * Reacts to focus changes on launcher views in one of two ways, chosen by kind. Kind 0 toggles the
 * watch-title chip and fades it, then refreshes the title. Any other kind restyles the theme,
 * scales the focused view up and records it as the last hero view. Both animate the view instead
 * of changing it at once.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.CrossfadeLabel;
import dev.welrirel.launcher.MainActivity;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final int kind;
    public final MainActivity activity;

    /**
     * kind 0 drives the watch-title label, and any other value gives the hero-tile behavior.
     */
    public FocusHighlightListener2(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = activity;
                CrossfadeLabel crossfadeLabel2 = mainActivity.watchTitle;
                View view2 = null;
                // If watchTitle is null, throwUninitialized reports the name, so this listener
                // must only be attached after watchTitle is set.
                if (crossfadeLabel2 != null) {
                    crossfadeLabel2.setChip(focused);
                    CrossfadeLabel crossfadeLabel3 = mainActivity.watchTitle;
                    if (crossfadeLabel3 != null) {
                        view2 = crossfadeLabel3;
                    } else {
                        WallpaperUtils.throwUninitialized("watchTitle");
                        throw null;
                    }
                } else {
                    WallpaperUtils.throwUninitialized("watchTitle");
                    throw null;
                }
                // Unfocused, the label fades to the activity's watchTitleAlpha; focused, it becomes fully
                // opaque.
                view2.animate().alpha(focused ? 1.0f : mainActivity.watchTitleAlpha).setDuration(160).start();
                mainActivity.updateWatchTitle(false);
                return;
            }
            default: {
                MainActivity mainActivity2 = activity;
                ActivityUtils.applyThemeStyle(mainActivity2, focused);
                // Focused views grow by 8 percent and unfocused ones return to normal size over
                // 150 ms.
                float scale = focused ? 1.08f : 1.0f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
                // Only gaining focus updates the last hero, so losing focus leaves the previous
                // one recorded.
                if (focused) {
                    mainActivity2.setLastHero(view);
                    return;
                }
                return;
            }
        }
    }
}
