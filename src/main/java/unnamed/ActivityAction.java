/*
 * Bundles up to three captured values with an integer kind. When executed, it casts them to the
 * types that kind expects and runs one launcher action: launching an intent or app after a
 * callback, a one-shot handler, placing a floating label over a view, binding a poster image,
 * opening key entry, wallpaper preview or a folder chooser, reporting a folder choice, or deleting
 * a stored wallpaper. The constructors differ only in parameter order, so callers must put each
 * value in the slot the chosen kind reads. A mismatch fails with ClassCastException inside
 * execute. Every branch returns HttpClient.UNIT.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import dev.welrirel.launcher.FittingLabel;
import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;
import dev.welrirel.launcher.SnapScrollView;

import java.io.File;

public final class ActivityAction implements Callback {
    /**
     * Selects the branch of execute. Kinds 0 to 8 have their own case, and any other value falls
     * to the default branch, which deletes a wallpaper.
     */
    public final int kind;
    public final Object activity;
    public final Object target;
    public final Object extra;

    public ActivityAction(MainActivity activity, Object target, Callback extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The view is stored in extra and the first argument in target. This is the layout kinds 3 and
     * 4 read: label or MenuTarget from target, view from extra.
     */
    public ActivityAction(Object target, View view, MainActivity activity, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = view;
        this.activity = activity;
    }

    public ActivityAction(Object target, Object activity, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
        this.extra = extra;
    }

    @Override public Object execute() {
        int kind = this.kind;
        Object extraValue = this.extra;
        Object targetValue = this.target;
        Object activityValue = this.activity;
        switch (kind) {
            case 0: {
                Callback callback = (Callback) targetValue;
                MainActivity activity = (MainActivity) activityValue;
                Intent intent = (Intent) extraValue;
                // The callback runs before the launch, so whatever it changes is already in place
                // when the intent or app starts.
                callback.execute();
                activity.launchSafely(intent);
                return HttpClient.UNIT;
            }
            case 1: {
                Callback callback = (Callback) targetValue;
                MainActivity activity = (MainActivity) activityValue;
                AppEntry app = (AppEntry) extraValue;
                callback.execute();
                activity.launchApp(app);
                return HttpClient.UNIT;
            }
            case 2: {
                SerializableFlag state = (SerializableFlag) targetValue;
                MainActivity activity = (MainActivity) activityValue;
                PairSupplier pair = (PairSupplier) extraValue;
                // The flag works as a once-only latch. The first execution sets it, sets
                // ignoreNextUp and runs pair. Every later execution returns without doing
                // anything.
                if (!state.value) {
                    state.value = true;
                    activity.ignoreNextUp = true;
                    pair.execute();
                }
                return HttpClient.UNIT;
            }
            case 3: {
                FittingLabel label = (FittingLabel) targetValue;
                View view = (View) extraValue;
                MainActivity activity = (MainActivity) activityValue;
                label.setText(view.getContentDescription());
                label.setBox(view.getWidth());
                // The tile's left seen from the label: its place in the row, the row's in the
                // scroll view and the scroll view's beside the label, less the scroll that the row
                // is moving to.
                View row = (View) view.getParent();
                SnapScrollView scroll = (SnapScrollView) row.getParent();
                float left = view.getLeft() + row.getLeft() + scroll.getLeft() - label.getLeft() - scroll.destinationScrollX();
                // Centres the label over the view. For example, a view with left 100 and width 80
                // and a label 40 wide gives 80/2 + 100 - 40/2 = 120.
                label.setTranslationX(view.getWidth() / 2.0F + left - label.getWidth() / 2.0F);
                label.setActive(true);
                activity.applyTextStyle(label, activity.dimColor, false);
                return HttpClient.UNIT;
            }
            case 4: {
                MenuTarget menuTarget = (MenuTarget) targetValue;
                ImageView view = (ImageView) extraValue;
                MainActivity activity = (MainActivity) activityValue;
                String posterKey = menuTarget.posterKey;
                Bitmap bitmap;
                // Without a posterKey the cache lookup is skipped, and loadPoster is called with
                // null.
                if (posterKey != null) {
                    bitmap = (Bitmap) activity.imageCache.get(posterKey);
                } else {
                    bitmap = null;
                }
                // A cached bitmap is shown at once, and both tags record the key. Otherwise the
                // view gets a transparent placeholder, its poster_loaded tag is cleared so it no
                // longer counts as loaded, and loadPoster takes over.
                if (bitmap != null) {
                    view.setTag(posterKey);
                    view.setTag(R.id.poster_loaded, posterKey);
                    view.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
                } else {
                    view.setImageDrawable(new ColorDrawable(0));
                    view.setTag(R.id.poster_loaded, null);
                    activity.loadPoster(view, posterKey);
                }
                return HttpClient.UNIT;
            }
            case 5: {
                MainActivity activity = (MainActivity) activityValue;
                EditText text = (EditText) targetValue;
                MenuAction2 action = (MenuAction2) extraValue;
                ActivityUtils.showTmdbKeyEntry(activity, text.getText().toString(), action);
                return HttpClient.UNIT;
            }
            case 6:
                WallpaperUtils.startWallpaperPreview((MainActivity) activityValue, (String) targetValue, (MenuActionCommand) extraValue);
                return HttpClient.UNIT;
            case 7:
                WallpaperUtils.openFolderChooser((MainActivity) activityValue, (MenuAction) targetValue, (ActionCallbackC) extraValue);
                return HttpClient.UNIT;
            case 8: {
                ((ActionCallbackC) targetValue).apply("folder:" + (String) activityValue + ":" + (String) extraValue);
                return HttpClient.UNIT;
            }
            default: {
                MainActivity activity = (MainActivity) activityValue;
                String path = (String) targetValue;
                MenuActionCommand command = (MenuActionCommand) extraValue;
                // Deletes the file in the app's external wallpapers folder, named by the path with
                // any file: prefix stripped. It then removes wp_light and wp_dark only when they
                // hold exactly this path, so the other theme's wallpaper stays set.
                new File(activity.getExternalFilesDir("wallpapers"), StringUtils.removePrefix(path, "file:")).delete();
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                if (WallpaperUtils.objectsEqual(activity.getPrefs().getString("wp_light", null), path)) {
                    editor.remove("wp_light");
                }
                if (WallpaperUtils.objectsEqual(activity.getPrefs().getString("wp_dark", null), path)) {
                    editor.remove("wp_dark");
                }
                // apply updates the in-memory preferences at once, so refreshWallpaper already
                // sees the removed keys. The command runs last.
                editor.apply();
                WallpaperUtils.refreshWallpaper(activity);
                command.execute();
                return HttpClient.UNIT;
            }
        }
    }
}
