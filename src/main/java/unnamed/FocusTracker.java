/*
 * Global focus listener on the main activity with two behaviours, selected by mode. Mode 0 slides
 * the content view up so the newly focused view keeps a 24 dp margin inside it, and fades a shade
 * in while content is shifted and the billboard is visible. Any other mode marks the watch row
 * suppressed (watchSuppressed) when the app row's show mode is "down" and focus lands on a card or
 * on the watch title, so that the app row makes way. It refreshes the rows only when that state
 * flips.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import dev.welrirel.launcher.CrossfadeLabel;
import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;


public final class FocusTracker implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int mode;
    public final MainActivity activity;

    public FocusTracker(int mode, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        MainActivity activity;
        View content;
        int offset;
        int targetTranslationY;

        switch (this.mode) {
            case 0:
                activity = this.activity;
                content = activity.findViewById(R.id.content);

                // Nothing moves while the settings panel or the all-apps view is visible.
                if (newFocus != null && activity.getSettingsPanel().getVisibility() != View.VISIBLE && activity.getAllAppsView().getVisibility() != View.VISIBLE) {
                    View view = newFocus;
                    View nextView = null;
                    offset = 0;

                    // Walk up to the content view, summing the focused view's offset within it
                    while (true) {
                        // offset adds up getTop of the focused view and of each ancestor below
                        // content, which gives its top edge in content coordinates. If the walk
                        // reaches the root without meeting content, nothing moves.
                        boolean isContent = view == content;
                        if (isContent) {
                            int margin = activity.dp(24);
                            targetTranslationY = 0;
                            int maxBottom = content.getHeight() - margin;

                            // Example with margin 24 and content height 1000: a 100 px view at
                            // offset 950 ends at 1050, past 976, so the translation is -74. The
                            // top margin wins over the bottom one: a view at offset 10 would need
                            // +14, which is clamped to 0, so content never moves below its rest
                            // position.
                            int focusBottom = newFocus.getHeight() + offset;
                            if (focusBottom > maxBottom) {
                                targetTranslationY = maxBottom - (newFocus.getHeight() + offset);
                            }

                            if (offset + targetTranslationY < margin) {
                                targetTranslationY = margin - offset;
                                if (targetTranslationY > 0) {
                                    targetTranslationY = 0;
                                }
                            }

                            View moreShade = activity.moreShade;
                            if (moreShade != null) {
                                // The shade fades even when content is already at its target.
                                float alpha = (targetTranslationY < 0 && activity.getBillboardView().getVisibility() == View.VISIBLE) ? 1.0f : 0.0f;

                                moreShade.animate().alpha(alpha).setDuration(220L).start();

                                float currentY = content.getTranslationY();
                                // No new animation is started when content already sits at the
                                // target.
                                if (targetTranslationY == currentY) {
                                    return;
                                }

                                content.animate().translationY(targetTranslationY).setDuration(220L).setInterpolator(new DecelerateInterpolator()).start();
                                break;
                            } else {
                                // If moreShade was never set, this ends in an exception.
                                WallpaperUtils.throwUninitialized("moreShade");
                                throw null;
                            }
                        } else {
                            offset += view.getTop();
                        }

                        ViewParent parent = view.getParent();
                        if (parent instanceof View) {
                            view = (View) parent;
                        } else {
                            view = null;
                        }

                        nextView = view;
                        if (nextView == null) {
                            break;
                        }
                    }
                }
                break;
            default:
                activity = this.activity;
                String rowShowMode = activity.getRowShowMode();
                // Card views are recognised by a MenuTarget stored under the watchRow tag.
                Object tag = newFocus != null ? newFocus.getTag(R.id.watchRow) : null;
                boolean isCard = tag instanceof MenuTarget;
                CrossfadeLabel watchTitle = this.activity.watchTitle;
                if (watchTitle == null) {
                    WallpaperUtils.throwUninitialized("watchTitle");
                    throw null;
                }

                boolean isWatchTitleFocused = newFocus == watchTitle;
                boolean shouldToggle = rowShowMode.equals("down") && (isCard || isWatchTitleFocused);

                boolean currentSuppressed = activity.watchSuppressed;
                // updateWatchRow runs only on a change, so moving focus between cards does not
                // refresh the row every time.
                if (shouldToggle != currentSuppressed) {
                    activity.watchSuppressed = shouldToggle;
                    activity.updateWatchRow(true);
                }
                break;
        }
    }
}
