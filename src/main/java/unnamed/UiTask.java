/*
 * A small job handed to a handler or an executor, picked by kind; first and second hold what that
 * kind needs. Kind 0 loads the next slideshow picture on the slideshow's loader thread. Kind 2
 * applies freshly loaded continue-watching data to the activity. Kind 3 runs the follow-up action
 * once an app row has finished its remove animation. Kind 6 shows new network capabilities in the
 * top bar. Any other kind (7) gives the screensaver card its list of trending items and shows the
 * first one, unless the card was closed meanwhile.
 */
package unnamed;

import android.net.NetworkCapabilities;

import dev.welrirel.launcher.MainActivity;

import java.util.List;

public final class UiTask implements Runnable {
    public final int kind;
    /**
     * A ModelHolder (kind 0), the MainActivity (kinds 2, 3 and 6) or the HeroCard (kind 7).
     */
    public final Object first;
    /**
     * The SlideshowView (kind 0), ContinueWatchingData (2), the follow-up Callback (3), the
     * NetworkCapabilities (6) or the item List (7).
     */
    public final Object second;

    public UiTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("gap");
            case 2:
                throw new UnsupportedOperationException("gap");
            case 3:
                ((Callback) this.second).execute();
                return;
            case 6:
                MainActivity.updateNetworkIcon((MainActivity) this.first, (NetworkCapabilities) this.second);
                return;
            default: {
                HeroCard card = (HeroCard) this.first;
                List items = (List) this.second;
                // A card closed while the fetch ran keeps its empty list and starts nothing.
                if (card.loading) {
                    return;
                }
                card.items = items;
                if (!items.isEmpty()) {
                    card.showPage(0);
                }
                return;
            }
        }
    }
}
