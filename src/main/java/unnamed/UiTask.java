/*
 * A small job handed to a handler or an executor, picked by kind; first and second hold what that
 * kind needs. Kind 0 loads the next slideshow picture on the slideshow's loader thread. Kind 2
 * applies freshly loaded continue-watching data to the activity. Kind 3 runs the follow-up action
 * once an app row has finished its remove animation. Kind 6 shows new network capabilities in the
 * top bar. Any other kind (7) gives the screensaver card its list of trending items and shows the
 * first one, unless the card was closed meanwhile.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkCapabilities;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.LinkedHashSet;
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
            case 0: {
                SlideshowView slideshow = (SlideshowView) this.second;
                Model model = ((ModelHolder) this.first).model;
                Bitmap bitmap;
                try {
                    bitmap = (Bitmap) new StreamLoader(slideshow, model.uri, 0).execute();
                } catch (Exception e) {
                    bitmap = null;
                }
                long now = System.currentTimeMillis();
                // A picture that cannot be read is skipped after a second; a good one fades in
                // and stays for the dwell time.
                if (bitmap == null) {
                    slideshow.startTime = now + 1000L;
                    return;
                }
                synchronized (slideshow.lock) {
                    if (!slideshow.running) {
                        bitmap.recycle();
                        return;
                    }
                    if (slideshow.previous != null) {
                        slideshow.previous.bitmap.recycle();
                    }
                    slideshow.previous = slideshow.current;
                    slideshow.current = new BitmapHolder(bitmap);
                    slideshow.fadeStart = now;
                }
                slideshow.startTime = now + SlideshowView.DWELL_MS;
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) this.first;
                ContinueWatchingData data = (ContinueWatchingData) this.second;
                if (activity.isDestroyed()) {
                    return;
                }
                activity.continueChannelName = data.channelName;
                activity.installedPackages = new LinkedHashSet(data.apps);
                // One card per item: the poster (ActivityAction 4) with the title over it; a
                // click opens it, a long press opens its menu behind the PIN.
                LinearLayout cards = (LinearLayout) activity.findViewById(R.id.watchCards);
                cards.removeAllViews();
                for (Object item : data.items) {
                    MenuTarget target = (MenuTarget) item;
                    FrameLayout card = new FrameLayout(activity);
                    card.setTag(R.id.watchRow, target);
                    card.setFocusable(true);
                    card.setClickable(true);
                    card.setContentDescription(target.title);
                    card.setBackgroundColor(0x33ffffff);
                    ImageView poster = new ImageView(activity);
                    poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    card.addView(poster, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    new ActivityAction(target, poster, activity, 4).execute();
                    TextView title = new TextView(activity);
                    title.setSingleLine(true);
                    title.setTextColor(0xffffffff);
                    title.setShadowLayer(4.0f, 0.0f, 1.0f, 0x99000000);
                    title.setPadding(activity.dp(8), 0, activity.dp(8), activity.dp(6));
                    new ResultTask(target, title, 4).execute();
                    card.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    card.setOnClickListener(new WatchRowClickListener(card, activity));
                    // Focus grows the card, as it does a title card.
                    card.setOnFocusChangeListener((view, focused) -> view.animate().scaleX(focused ? 1.08f : 1.0f)
                            .scaleY(focused ? 1.08f : 1.0f).setDuration(150).start());
                    card.setOnLongClickListener(view -> {
                        new FocusAction(activity, view, target).execute();
                        return true;
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.dp(200), activity.dp(112));
                    params.setMarginEnd(activity.dp(12));
                    cards.addView(card, params);
                }
                activity.updateWatchTitle(false);
                activity.updateWatchRow(false);
                return;
            }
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
