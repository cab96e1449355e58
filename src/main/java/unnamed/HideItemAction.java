/*
 * Runs one of three actions for an app-row tile identified by key: 0 opens its picture menu, 1
 * removes it from the row, and any other number hides it from both the row and the home screen.
 * After a removal the rows are refreshed, focus moves to the tile now at the old slot, and a
 * message is shown.
 */
package unnamed;

import android.view.View;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class HideItemAction implements Callback {
    public final int actionId;
    public final MainActivity activity;
    public final View view;
    public final String key;

    /**
     * This constructor always selects action 0; the four-argument constructor chooses the action.
     */
    public HideItemAction(MainActivity mainActivity, String key, View view) {
        this.actionId = 0;
        this.activity = mainActivity;
        this.key = key;
        this.view = view;
    }

    @Override
    public final Object execute() {
        int i = this.actionId;
        final String key = this.key;
        final View view = this.view;
        MainActivity mainActivity = this.activity;
        HttpClient unit = HttpClient.UNIT;
        switch (i) {
            case 0:
                // The tile's content description is used as the label, so it must be set or
                // toString throws.
                mainActivity.showAppPictureMenu(key, view.getContentDescription().toString());
                return unit;
            case 1:
                // The index is read before the preferences change so focus can return to the same
                // slot afterwards.
                final int removedIndex = mainActivity.getAppRow().indexOfChild(view);
                // Keys starting with hdmi: are removed from inputs_pinned; every other key is
                // added to row_hidden.
                if (key.startsWith("hdmi:")) {
                    mainActivity.getPrefs().edit().putStringSet("inputs_pinned", SetUtils.minusElement(mainActivity.pinnedInputs(), key)).apply();
                } else {
                    mainActivity.getPrefs().edit().putStringSet("row_hidden", SetUtils.plusElement(mainActivity.hiddenRows(), key)).apply();
                }
                ActivityUtils.refreshHomeRows(mainActivity);
                // The slot is clamped to the last child, so removing the final tile focuses the
                // new last one. On an empty row the index is -1, getChildAt returns null, and no
                // focus is requested.
                View childAt = mainActivity.getAppRow().getChildAt(Math.min(removedIndex, mainActivity.getAppRow().getChildCount() - 1));
                if (childAt != null) {
                    childAt.requestFocus();
                }
                ViewHelpers.showMessage(mainActivity, R.string.removed_from_row, mainActivity, 6);
                return unit;
            default:
                final int hiddenIndex = mainActivity.getAppRow().indexOfChild(view);
                // Both sets are written in one editor and saved by a single apply.
                mainActivity.getPrefs().edit().putStringSet("row_hidden", SetUtils.plusElement(mainActivity.hiddenRows(), key)).putStringSet("home_hidden", SetUtils.plusElement(mainActivity.hiddenHomeApps(), key)).apply();
                ActivityUtils.refreshHomeRows(mainActivity);
                View childAt2 = mainActivity.getAppRow().getChildAt(Math.min(hiddenIndex, mainActivity.getAppRow().getChildCount() - 1));
                if (childAt2 != null) {
                    childAt2.requestFocus();
                }
                ViewHelpers.showMessage(mainActivity, R.string.more_hidden, mainActivity, 6);
                return unit;
        }
    }

    public HideItemAction(MainActivity mainActivity, View view, String key, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
        this.view = view;
        this.key = key;
    }
}
