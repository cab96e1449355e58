/*
 * Runs one of two jobs chosen by kind. Kind 0 decodes a bitmap from a path, stores it in the
 * activity's bitmap cache under a key and posts a BitmapShowRunnable to show it in an ImageView.
 * Any other kind puts a finished wallpaper preview into the activity's preview banner and header.
 * The constructor's Object arguments change type with kind: kind 0 needs a String path, a String
 * cache key and an ImageView, and other kinds need a ViewState, a Bitmap and an Integer color.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

import java.util.List;

public final class BitmapLoadRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    /**
     * For kind 0 this value goes to loadBitmap. For other kinds it is the preview generation,
     * which is compared with the state's attempts.
     */
    public final int tag;
    public final Object extra;
    public final Object target;

    public BitmapLoadRunnable(int tag, int kind, MainActivity activity, Object payload, Object extra, Object target) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.tag = tag;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object extra = this.extra;
        int tag = this.tag;
        Object payload = this.payload;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                String path = (String) payload;
                String cacheKey = (String) extra;
                ImageView imageView = (ImageView) target;
                Bitmap loaded = null;
                try {
                    // Any exception while decoding leaves loaded null, so nothing is cached and
                    // nothing is posted.
                    loaded = activity.loadBitmap(path, tag, Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                }
                if (loaded != null) {
                    activity.bitmapCache.put(cacheKey, loaded);
                    // The view update is not done here but handed to mainHandler, so it runs on
                    // that handler's thread after the bitmap is already in the cache.
                    activity.mainHandler.post(new BitmapShowRunnable(imageView, cacheKey, loaded, 4));
                }
                break;
            default:
                ViewState state = (ViewState) payload;
                Bitmap bitmap = (Bitmap) extra;
                Integer color = (Integer) target;
                // The result is dropped when the activity is destroyed or another ViewState has
                // become current, for example when the user left the preview before the decode
                // finished.
                if (activity.isDestroyed() || activity.cycleState != state) {
                    break;
                } else {
                    int previewGeneration = state.attempts;
                    List<String> previewFolders = state.items;
                    TextView previewHeader = state.label;
                    ImageView previewBanner = state.image;
                    // Ignore results from an outdated preview request
                    if (tag == previewGeneration) {
                        // Both values null counts as a failed load: the preview is reset and the
                        // "photo unavailable" text is passed to showMessage.
                        if (bitmap == null && color == null) {
                            WallpaperUtils.resetPreview(activity, false, true);
                            String string = activity.getString(R.string.wall_photo_unavailable);
                            string.getClass();
                            MainActivity.showMessage(activity, string, 4);
                            break;
                        } else {
                            // A null color falls back to a fixed default background. A non-null
                            // color with a null bitmap still shows the banner as a plain color.
                            previewBanner.setBackgroundColor(color != null ? color : Color.BLACK);
                            previewBanner.setImageBitmap(bitmap);
                            previewBanner.setVisibility(View.VISIBLE);
                            String preview;
                            if (previewFolders.size() == 1) {
                                preview = activity.getString(R.string.wall_preview_apply);
                            } else {
                                // position is zero-based, so position 2 of 5 folders gives the
                                // arguments 3 and 5.
                                preview = activity.getString(R.string.wall_preview_apply_multiple, Integer.valueOf(state.position + 1), Integer.valueOf(previewFolders.size()));
                            }
                            previewHeader.setText(preview);
                            previewHeader.setVisibility(View.VISIBLE);
                            state.loading = true;
                            // The settings panel fades to alpha 0 over 180 ms once the preview text and
                            // image are shown.
                            activity.getSettingsPanel().animate().alpha(0.0f).setDuration(180L).start();
                        }
                    }
                    break;
                }
        }
    }
}
