/*
 * Holds four deferred jobs that update the UI, chosen by which constructor built the task: a
 * network ADB connection attempt, showing the result of that attempt, a details popup under a
 * focused tile, and drawing a sign-in QR screen. The ADB job runs its blocking connection call on
 * whatever thread runs it, then posts a kind-1 task to the main handler to show the outcome. That
 * task resets the shared busy flag first. The UI kinds check isDestroyed before touching views, so
 * a task that arrives after the activity is destroyed does nothing.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Packs each job's arguments into generic Object fields, and run casts them back according to
 * kind.
 */
public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object label;
    public final Object holder;
    public final Object view;
    public final MainActivity activity;

    /**
     * Kind 0 is meant to run off the main thread, because run blocks in connectAdbOverNetwork
     * before posting its result.
     */
    public DeferredUiTask(MainActivity activity, ArrayList keysToAdd, TextView status, SerializableFlag running, RegexFilter navTargets) {
        kind = 0;
        this.activity = activity;
        this.payload = keysToAdd;
        this.label = status;
        this.view = running;
        this.holder = navTargets;
    }

    /**
     * Kind 1 is built by kind 0 once the connection attempt finishes.
     */
    public DeferredUiTask(SerializableFlag running, MainActivity mainActivity, AdbResult adbResult, TextView status, RegexFilter navTargets) {
        kind = 1;
        this.view = running;
        this.activity = mainActivity;
        this.payload = adbResult;
        this.label = status;
        this.holder = navTargets;
    }

    /**
     * Kind 2 holds the details lookup result in hit.pattern, which may be null when no details
     * were found.
     */
    public DeferredUiTask(MainActivity mainActivity, FrameLayout overlay, RegexFilter hit, String tmdbKey, HeroItem item) {
        kind = 2;
        this.activity = mainActivity;
        this.payload = overlay;
        this.holder = hit;
        this.label = tmdbKey;
        this.view = item;
    }

    /**
     * Kind 3 draws a sign-in poll result into box while the shared flag is still true.
     */
    public DeferredUiTask(AtomicBoolean cancelled, MainActivity mainActivity, LinearLayout box, DeviceCodeInfo result, TextView hint) {
        kind = 3;
        this.payload = cancelled;
        this.activity = mainActivity;
        this.view = box;
        this.holder = result;
        this.label = hint;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ArrayList keys = (ArrayList) payload;
                TextView errorRef = (TextView) label;
                SerializableFlag running = (SerializableFlag) view;
                RegexFilter navTargets = (RegexFilter) holder;
                MainActivity mainActivity = activity;
                // The ResultTask lets the connection routine report progress into errorRef while
                // the call is still running.
                AdbResult adbResult = WallpaperUtils.connectAdbOverNetwork(mainActivity, keys, new ResultTask(mainActivity, errorRef, 0));
                // The result is handed to the UI thread as a kind-1 task, which uses the same
                // flag, label and navigation holder.
                mainActivity.mainHandler.post(new DeferredUiTask(running, mainActivity, adbResult, errorRef, navTargets));
                return;
            }
            case 1: {
                SerializableFlag running = (SerializableFlag) view;
                AdbResult adbResult = (AdbResult) payload;
                TextView errorRef = (TextView) label;
                RegexFilter navTargets = (RegexFilter) holder;
                MainActivity mainActivity = activity;
                // The flag is cleared even when the activity is already destroyed, so a new
                // attempt is never blocked by a stale busy state.
                running.value = false;
                if (mainActivity.isDestroyed()) {
                    return;
                }
                // Result ordinal 0 means done and runs the refresh action. Ordinals 1, 2 and 3
                // show the off, denied and failed messages. Any other ordinal throws
                // LauncherException.
                int ordinal = adbResult.ordinal();
                if (ordinal == 0) {
                    errorRef.setText(R.string.adb_done);
                    Loadable refresh = (Loadable) navTargets.pattern;
                    // A refresh action that was never set is reported by name through
                    // throwUninitialized.
                    if (refresh == null) {
                        WallpaperUtils.throwUninitialized("refresh");
                        throw null;
                    }
                    refresh.execute();
                    return;
                } else if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new LauncherException();
                        }
                        errorRef.setText(R.string.adb_failed);
                        return;
                    }
                    errorRef.setText(R.string.adb_denied);
                    return;
                } else {
                    errorRef.setText(R.string.adb_off_body);
                    return;
                }
            }
            case 2: {
                FrameLayout overlay = (FrameLayout) payload;
                RegexFilter hit = (RegexFilter) holder;
                String tmdbKey = (String) label;
                HeroItem item = (HeroItem) view;
                String overview = item.overview;
                MainActivity mainActivity = activity;
                // If focus has left the tile while details were loading, the popup would belong to
                // another tile, so it is not shown.
                if (mainActivity.isDestroyed() || !overlay.isFocused()) {
                    return;
                }
                Object info = hit.pattern;
                if (info != null) {
                    // Caches non-null details under tmdbKey so later focus on the same item can
                    // reuse them.
                    mainActivity.detailsCache.put(tmdbKey, info);
                }
                MovieDetails details = (MovieDetails) hit.pattern;
                FrameLayout root = (FrameLayout) mainActivity.findViewById(R.id.root);
                int[] tileLoc = new int[2];
                // Subtracts the root's window position from the tile's to get margins inside root.
                // For example, a tile at (300,500) with root at (0,40) gets left 300 and top 460.
                overlay.getLocationInWindow(tileLoc);
                int[] rootLoc = new int[2];
                root.getLocationInWindow(rootLoc);
                LinearLayout popup = new LinearLayout(mainActivity);
                popup.setOrientation(LinearLayout.VERTICAL);
                // The tag records which tile the popup belongs to.
                popup.setTag(overlay);
                popup.setPadding(mainActivity.dp(18), mainActivity.dp(14), mainActivity.dp(18), mainActivity.dp(14));
                GradientDrawable popupBg = new GradientDrawable();
                popupBg.setCornerRadius(mainActivity.dp(16));
                popupBg.setColor(-233827559);
                popup.setBackground(popupBg);
                popup.setElevation(mainActivity.dp(8));
                // Any visible tooltip is hidden before the popup is added, so the two do not
                // overlap.
                ActivityUtils.hideTooltip(null, mainActivity);
                int width = overlay.getWidth();
                // The popup takes the tile's own width and the height of its rows, and sits at
                // the tile's left edge.
                FrameLayout.LayoutParams popLp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                popLp.leftMargin = tileLoc[0] - rootLoc[0];
                int top = tileLoc[1] - rootLoc[1];
                // Place the popup just below the focused tile.
                popLp.topMargin = top + overlay.getHeight() + mainActivity.dp(14);
                root.addView(popup, popLp);
                // Stored on the activity so other code can find and remove the current popup.
                mainActivity.focusPopup = popup;
                popup.removeAllViews();
                popup.addView(ActivityUtils.createTextView(mainActivity, item.title, 20.0f, -1, 1, 0, 32));
                String subtitle = WallpaperUtils.formatSubtitle(mainActivity, item, details);
                TextView meta = ActivityUtils.createTextView(mainActivity, subtitle, 12.0f, -1275068417, 1, 3, 64);
                popup.addView(meta);
                TextView genreText = ActivityUtils.createTextView(mainActivity, WallpaperUtils.formatGenres(details), 12.0f, -1275068417, 1, 0, 64);
                // Provider icons are sized to the genre text, for example 24 px text gives 18 px
                // icons, and never go below 8 px.
                int iconSize = (int) (genreText.getTextSize() * 0.78f);
                if (iconSize < 8) {
                    iconSize = 8;
                }
                LinearLayout providerRow = new LinearLayout(mainActivity);
                providerRow.setGravity(Gravity.CENTER_VERTICAL);
                providerRow.setPadding(0, mainActivity.dp(2), 0, 0);
                String score = item.formatScore();
                if (score != null) {
                    TextView scoreChip = ActivityUtils.createTextView(mainActivity, score, 12.0f, -1275068417, 1, 0, 96);
                    scoreChip.setPadding(0, 0, mainActivity.dp(6), 0);
                    providerRow.addView(scoreChip);
                }
                // With no details or no providers, the loop runs over an empty list and the row
                // holds only the score and genre text.
                List providers = details != null ? details.providers : null;
                for (Iterator it = (providers == null ? EmptyList.INSTANCE : providers).iterator(); it.hasNext();) {
                    ServiceInfo servInfo = (ServiceInfo) it.next();
                    ImageView providerIcon = ActivityUtils.createCachedImageView(mainActivity, servInfo, iconSize, 2);
                    ViewGroup.MarginLayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
                    iconLp.setMarginEnd(mainActivity.dp(5));
                    providerRow.addView(providerIcon, iconLp);
                }
                providerRow.addView(genreText);
                popup.addView(providerRow);
                // The overview line is added only when the overview is non-empty. The director
                // line needs a non-null value, and the cast line needs details with at least one
                // name.
                if (overview.length() > 0) {
                    popup.addView(ActivityUtils.createTextView(mainActivity, overview, 13.0f, -419430401, 3, 8, 64));
                }
                String dir = WallpaperUtils.formatDirector(mainActivity, item, details);
                if (dir != null) {
                    TextView directorView = ActivityUtils.createTextView(mainActivity, dir, 12.0f, -1275068417, 1, 6, 64);
                    popup.addView(directorView);
                }
                if (details != null) {
                    ArrayList castNames = details.cast;
                    if (!castNames.isEmpty()) {
                        String text = mainActivity.getString(R.string.tmdb_with, ListUtils.joinToString(castNames, ", ", null, 62));
                        text.getClass();
                        popup.addView(ActivityUtils.createTextView(mainActivity, text, 12.0f, -1275068417, 1, 3, 64));
                    }
                }
                // The popup starts transparent and 60 dp lower, then fades and slides into place
                // over 260 ms with deceleration.
                popup.setAlpha(0.0f);
                popup.setTranslationY(mainActivity.dp(60));
                popup.animate().alpha(1.0f).translationY(0.0f).setDuration(260L).setInterpolator(new DecelerateInterpolator()).start();
                return;
            }
            default: {
                AtomicBoolean cancelled = (AtomicBoolean) payload;
                LinearLayout box = (LinearLayout) view;
                DeviceCodeInfo result = (DeviceCodeInfo) holder;
                TextView hint = (TextView) label;
                MainActivity mainActivity = activity;
                // The QR screen is drawn only while the shared flag is still true, so a result
                // that arrives after the flag has changed is dropped.
                if (!cancelled.get()) {
                    return;
                }
                if (mainActivity.isDestroyed()) {
                    return;
                }
                box.removeAllViews();
                if (result.title.length() > 0) {
                    TextView heading = mainActivity.createLabel(result.title, 30.0f);
                    heading.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    heading.setPadding(mainActivity.dp(14), mainActivity.dp(4), mainActivity.dp(14), mainActivity.dp(2));
                    box.addView(heading);
                }
                // With no title, the approve-visit text is used instead of the titled one. Both
                // are formatted with the visit URL.
                String visitText = mainActivity.getString(result.title.length() == 0 ? R.string.wn_visit_approve : R.string.wn_visit, result.visitUrl);
                visitText.getClass();
                TextView visitLabel = mainActivity.createLabel(visitText, 13.0f);
                visitLabel.setMaxLines(3);
                visitLabel.setPadding(mainActivity.dp(14), mainActivity.dp(2), mainActivity.dp(14), mainActivity.dp(8));
                box.addView(visitLabel);
                ImageView qr = new ImageView(mainActivity);
                // The QR bitmap is rendered at 170 dp and shown at that same size, so it is not
                // scaled.
                qr.setImageBitmap(MainActivity.makeQrBitmap(result.qrPayload, mainActivity.dp(170), true));
                box.addView(qr, new LinearLayout.LayoutParams(mainActivity.dp(170), mainActivity.dp(170)));
                // The hint goes last, below the QR code, with a waiting message.
                hint.setText(mainActivity.getString(R.string.wn_waiting));
                box.addView(hint);
                return;
            }
        }
    }
}
