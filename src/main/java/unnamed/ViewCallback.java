/*
 * A one-argument callback (ColorBinder) picked by kind. Kind 0 is the keyboard "done" callback of
 * the custom clock format field (DateTimeFormatDialog): it ignores its argument and validates and
 * saves the field exactly as the page's Done option does (ViewActionSupplier in mode 1). Kind 1
 * hears from SurfaceRenderer whether a 3840x2160 wallpaper really reached the photo surface; when
 * it did not (the renderer has then dropped the picture and hidden its view), the picture is shown
 * in the wallpaper ImageView instead. Kind 1 does nothing once the activity is gone or a newer
 * wallpaper request has started.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class ViewCallback implements ColorBinder {
    public final int kind;
    public final MainActivity activity;
    /**
     * Kind 0: the holder of the format EditText. Kind 1: the wallpaper ImageView.
     */
    public final Object target;
    /**
     * Kind 0: the ClockFormat being edited. Kind 1: the 3840x2160 Bitmap.
     */
    public final Object extra;
    /**
     * Kind 0: the string resource id of the setting. Kind 1: the wallpaper request id.
     */
    public final int id;

    public ViewCallback(RegexFilter field, ClockFormat format, MainActivity activity, int settingId) {
        this.kind = 0;
        this.target = field;
        this.extra = format;
        this.activity = activity;
        this.id = settingId;
    }

    public ViewCallback(int requestId, MainActivity activity, ImageView imageView, Bitmap bitmap) {
        this.kind = 1;
        this.id = requestId;
        this.activity = activity;
        this.target = imageView;
        this.extra = bitmap;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                return new ViewActionSupplier((RegexFilter) target, (ClockFormat) extra, activity, id).execute();
            default: {
                boolean drawn = (Boolean) value;
                if (!drawn && !activity.isDestroyed() && id == activity.wallpaperRequestId) {
                    ((ImageView) target).setImageBitmap((Bitmap) extra);
                }
                return HttpClient.UNIT;
            }
        }
    }
}
