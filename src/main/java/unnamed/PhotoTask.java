/*
 * Runs one step of the photo picker flow, chosen by mode. Mode 0 shuffles the photo ids, shows
 * them in a preview overlay and hands over a mode 2 PhotoTask to run next. Modes 1 and 2 reopen
 * the photo dialog with payload as a String, and mode 3 reopens it with payload as a List of
 * photos. The first constructor sets mode 0, the second takes the mode from its last argument, and
 * the third sets mode 3.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class PhotoTask implements Loadable {
    public final int mode;
    public final MainActivity activity;
    public final boolean flag;
    public final String tag;
    public final List photoIds;
    public final String folder;
    public final int count;
    public final String label;
    public final boolean enabled;
    public final Object payload;
    public final Set selection;
    public final Loadable nextStep;

    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                // Each id becomes a "photo:" URI after the list from toMutableList is shuffled, so
                // the preview order changes on every run; the loop casts that list to ArrayList.
                String appId = (String) payload;
                List mutable = ListUtils.toMutableList(photoIds);
                Collections.shuffle(mutable);
                List uris = new ArrayList(IterableUtils.collectionSizeOrDefault(mutable, 10));
                ArrayList arrayList = (ArrayList) mutable;
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    Object id = arrayList.get(i);
                    i++;
                    uris.add("photo:" + ((Number) id).longValue());
                }
                Set set = EmptyCollections.INSTANCE;
                // The follow-up task is built with the twelve-argument constructor, whose
                // parameter order differs from the first constructor's, so each value lands in the
                // field that matches its position in that constructor.
                WallpaperUtils.showPreviewOverlay(activity, flag, tag, uris, set, new PhotoTask(folder, count, label, enabled, activity, flag, tag, appId, photoIds, selection, nextStep, 2));
                return HttpClient.UNIT;
            case 1:
                String appId2 = (String) payload;
                WallpaperUtils.showPhotoDialog(count, folder, flag, activity, enabled, label, appId2, photoIds, selection, nextStep, 0, tag, 5120);
                return HttpClient.UNIT;
            case 2:
                String appId3 = (String) payload;
                WallpaperUtils.showPhotoDialog(count, folder, flag, activity, enabled, label, appId3, photoIds, selection, nextStep, 0, tag, 5120);
                return HttpClient.UNIT;
            default:
                List photos = (List) payload;
                String folderName = "photo:" + ListUtils.first(photoIds);
                // Mode 3 passes tag and folder in different slots from modes 1 and 2, names the
                // dialog after the first photo id (for example photo:42), and passes 1024 as the
                // last argument instead of 5120.
                WallpaperUtils.showPhotoDialog(count, tag, flag, activity, enabled, folder, label, photos, selection, nextStep, 0, folderName, 1024);
                return HttpClient.UNIT;
        }
    }

    public PhotoTask(MainActivity mainActivity, boolean flag, String tag, List<Long> ids, String folder, int count, String label, boolean enabled, String appId, Set<String> apps, Loadable nextStep) {
        mode = 0;
        activity = mainActivity;
        this.flag = flag;
        this.tag = tag;
        photoIds = ids;
        this.folder = folder;
        this.count = count;
        this.label = label;
        this.enabled = enabled;
        payload = appId;
        selection = apps;
        this.nextStep = nextStep;
    }

    /**
     * The mode comes from the last argument, so only this constructor can create mode 1 or mode 2
     * tasks.
     */
    public PhotoTask(String tag, int count, String folder, boolean flag, MainActivity mainActivity, boolean enabled, String label, String appId, List<Long> ids, Set<String> apps, Loadable nextStep, int mode) {
        this.mode = mode;
        this.tag = tag;
        this.count = count;
        this.folder = folder;
        this.flag = flag;
        activity = mainActivity;
        this.enabled = enabled;
        this.label = label;
        payload = appId;
        photoIds = ids;
        selection = apps;
        this.nextStep = nextStep;
    }

    public PhotoTask(List<Long> photoIds, int count, String tag, boolean flag, MainActivity activity, boolean enabled, String folder, String label, List<Long> payload, Set<String> selection, Loadable nextStep) {
        mode = 3;
        this.photoIds = photoIds;
        this.count = count;
        this.tag = tag;
        this.flag = flag;
        this.activity = activity;
        this.enabled = enabled;
        this.folder = folder;
        this.label = label;
        this.payload = payload;
        this.selection = selection;
        this.nextStep = nextStep;
    }
}
