/*
 * Loads the home background off the UI thread and prepares every derived image in one pass. With
 * useLocal it asks pickNextPhoto for a media-store id and decodes that photo; otherwise it loads
 * the wallpaper named by path. It records the outcome on the activity and posts a status task. It
 * then builds a 320x180 pixel array, an optional 960x540 copy for the clear glass style, a 64px
 * thumbnail and a hardware copy, and posts them all to ImageLoadTask with the index and target
 * view.
 */
package unnamed;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import dev.welrirel.launcher.MainActivity;

public final class BackgroundImageLoader implements Runnable {
    public final boolean useLocal;
    public final MainActivity activity;
    public final boolean forceFull;
    public final String path;
    public final int index;
    public final ImageView target;

    @Override
    public final void run() {
        boolean useLocal = this.useLocal;
        Bitmap bitmap = null;
        MainActivity mainActivity = this.activity;
        String path = this.path;
        Long photoId = null;
        if (useLocal) {
            Object picked;
            try {
                picked = WallpaperUtils.pickNextPhoto(mainActivity, path);
            } catch (Throwable th) {
                picked = new ErrorResult(th);
            }
            // Any Throwable from the pick becomes an ErrorResult and then a null id, so a failed
            // pick ends with no bitmap instead of an exception.
            photoId = (Long) (picked instanceof ErrorResult ? null : picked);
        }
        // decode the photo or wallpaper; on OutOfMemoryError with forceFull set, retry once without it
        try {
            // With useLocal but no id, the bitmap is null. Other exceptions also leave it null,
            // and only OutOfMemoryError gets a retry, which happens only when forceFull was set.
            bitmap = useLocal ? photoId != null ? ActivityUtils.decodeBitmap(this.forceFull, new ResultTask(mainActivity, ContentUris.withAppendedId(DeviceUtils.getMediaStoreUri(), photoId.longValue()), 8)) : null : WallpaperUtils.loadWallpaperBitmap(mainActivity, path, this.forceFull);
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            if (this.forceFull) {
                Object obj2;
                try {
                    if (useLocal) {
                        if (photoId != null) {
                            long longValue = photoId.longValue();
                            Uri uriVal = ContentUris.withAppendedId(DeviceUtils.getMediaStoreUri(), longValue);
                            obj2 = ActivityUtils.decodeBitmap(false, new ResultTask(mainActivity, uriVal, 8));
                        } else {
                            obj2 = null;
                        }
                    } else {
                        obj2 = WallpaperUtils.loadWallpaperBitmap(mainActivity, path, false);
                    }
                } catch (Throwable th2) {
                    obj2 = new ErrorResult(th2);
                }
                bitmap = (Bitmap) (obj2 instanceof ErrorResult ? null : obj2);
            }
        }
        final Bitmap bitmap2 = bitmap;
        // For a local photo, null means the pick or the decode failed: the flag is set and task 27
        // is posted. Success clears the flag, resets photoRetryCount and posts task 28. The
        // wallpaper path always clears both and posts a ClearTask.
        if (useLocal) {
            if (bitmap2 == null) {
                mainActivity.photoFailed = true;
                mainActivity.mainHandler.post(new MainActivityTask(27, mainActivity));
            } else {
                mainActivity.photoFailed = false;
                mainActivity.photoRetryCount = 0;
                mainActivity.mainHandler.post(new MainActivityTask(28, mainActivity));
            }
        } else {
            mainActivity.photoFailed = false;
            mainActivity.photoRetryCount = 0;
            mainActivity.mainHandler.post(new ClearTask(1, mainActivity));
        }
        // Quarter-size copy, with each side at least 1 px: a 1920x1080 source becomes 480x270, and
        // a 3x2 source becomes 1x1 instead of 0x0.
        final Bitmap createBitmap = bitmap != null ? Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true) : null;
        // 320x180 pixel buffer of the quarter-size bitmap drawn over the opaque background color
        int[] pixels = null;
        if (createBitmap != null) {
            Bitmap blurBase = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurBase);
            canvas.drawColor(mainActivity.backgroundColor | 0xff000000);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            float[] rect = ImageEffects.computeFitRect(createBitmap.getWidth(), createBitmap.getHeight());
            canvas.drawBitmap(createBitmap, new Rect(0, 0, createBitmap.getWidth(), createBitmap.getHeight()), new RectF(rect[0], rect[1], rect[2], rect[3]), paint);
            // createScaledBitmap returns the source itself when the size is unchanged, so only a
            // new bitmap is recycled here; the source is still needed below.
            if (createBitmap != bitmap) {
                createBitmap.recycle();
            }
            pixels = new int[320 * 180];
            // The pixels are copied out so the 320x180 bitmap can be recycled at once; the stride
            // of 320 equals the row width.
            blurBase.getPixels(pixels, 0, 320, 0, 0, 320, 180);
            blurBase.recycle();
        }
        // 960x540 copy for the clear glass style
        Bitmap clearBitmap = null;
        if (bitmap != null && mainActivity.readGlassStyle() == BackgroundStyle.CLEAR) {
            clearBitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(clearBitmap);
            canvas.drawColor(mainActivity.backgroundColor | 0xff000000);
            float[] rect = ImageEffects.computeFitRect(bitmap.getWidth(), bitmap.getHeight());
            // Multiplying by 3 maps the rectangle from 320x180 coordinates onto the 960x540
            // canvas, so the framing stays the same.
            canvas.drawBitmap(bitmap, null, new RectF(rect[0] * 3.0f, rect[1] * 3.0f, rect[2] * 3.0f, rect[3] * 3.0f), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // 64px-wide thumbnail of the decoded bitmap
        final Bitmap thumbnail = bitmap != null ? Bitmap.createScaledBitmap(bitmap, 64, Math.max(1, (bitmap.getHeight() * 64) / bitmap.getWidth()), true) : null;
        // hardware copy of the bitmap; the original is recycled when the copy succeeds
        Bitmap bitmap4 = null;
        if (bitmap != null) {
            try {
                // The hardware copy is made last, after every software-side derivative has been
                // drawn from the original. If the copy is null or throws, the original software
                // bitmap is passed on instead.
                Bitmap copy = bitmap.copy(Bitmap.Config.HARDWARE, false);
                if (copy != null) {
                    bitmap.recycle();
                    bitmap4 = copy;
                } else {
                    bitmap4 = bitmap;
                }
            } catch (Exception unused3) {
                bitmap4 = bitmap;
            } catch (OutOfMemoryError unused4) {
                bitmap4 = bitmap;
            }
        }
        mainActivity.mainHandler.post(new ImageLoadTask(mainActivity, this.index, photoId, bitmap2, thumbnail, this.forceFull, bitmap4, pixels, clearBitmap, this.target));
    }

    public BackgroundImageLoader(boolean z, MainActivity mainActivity, boolean z2, String str, int i, ImageView imageView) {
        this.useLocal = z;
        this.activity = mainActivity;
        this.forceFull = z2;
        this.path = str;
        this.index = i;
        this.target = imageView;
    }
}
