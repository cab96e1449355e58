/*
 * A Loadable that opens MainActivity's clock picker for a position and a ClockFormat list and
 * returns HttpClient.UNIT. Action 0 passes a value one past the list's current size as the third
 * argument, for example 4 for three items; any other action passes null.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

public final class RefreshTask implements Loadable {

    public final int action;
    public final MainActivity activity;
    public final int position;
    public final ClockFormat list;

    public RefreshTask(MainActivity activity, int position, ClockFormat list, int action) {
        this.action = action;
        this.activity = activity;
        this.position = position;
        this.list = list;
    }

    @Override
    public final Object execute() {
        int action = this.action;
        ClockFormat list = this.list;
        int position = this.position;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.showClockPicker(position, list, list.formats.size() + 1);
                return HttpClient.UNIT;
            default:
                activity.showClockPicker(position, list, null);
                return HttpClient.UNIT;
        }
    }
}
