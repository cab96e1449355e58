/*
 * Looks up image ids for one bucket URI and passes them to the UI. run queries
 * DeviceUtils.queryBucketImageIds through the activity's ContentResolver and turns any failure
 * into an empty list. It then posts a WallpaperFolderPicker, carrying that list with source,
 * target, forceReload, sorted, uri and label, to the activity's mainHandler.
 */
package unnamed;

import android.content.ContentResolver;

import dev.welrirel.launcher.MainActivity;

import java.util.List;

public final class ChannelLoader implements Runnable {
  public final MainActivity activity;

  public final String uri;

  public final SerializableFlag source;

  public final Loadable target;

  public final boolean forceReload;

  public final boolean sorted;

  public final String label;

  public ChannelLoader(MainActivity activity, String uri, SerializableFlag source, Loadable target, boolean forceReload, boolean sorted, String label) {
    this.activity = activity;
    this.uri = uri;
    this.source = source;
    this.target = target;
    this.forceReload = forceReload;
    this.sorted = sorted;
    this.label = label;
  }

  @Override
  @SuppressWarnings("Convert2MethodRef")
  public final void run() {
    MainActivity mainActivity = this.activity;
    String uri = this.uri;
    Object result;
    try {
      ContentResolver contentResolver = mainActivity.getContentResolver();
      result = DeviceUtils.queryBucketImageIds(contentResolver, uri);
    } catch (Throwable error) {
      result = new ErrorResult(error);
    }
    // A failed query falls back to an empty list.
    if (result instanceof ErrorResult) {
      result = EmptyList.INSTANCE;
    }
    List items = (List)result;
    mainActivity.mainHandler.post(new WallpaperFolderPicker(mainActivity, this.source, items, this.target, this.forceReload, sorted, uri, label));
  }
}
