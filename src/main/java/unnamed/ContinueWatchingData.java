/*
 * The result of one continue-watching load, posted to the UI (UiTask kind 2): the row's cards,
 * the name of the channel the row is named after (null when none), the TV channels found and
 * the apps that can feed the row. A failed load posts empty lists and a null name.
 */
package unnamed;

import java.util.List;

public final class ContinueWatchingData {
    /** MenuTarget cards, in row order. */
    public final List items;
    public final String channelName;
    /** MenuItem (package, channel name, ...) triples. */
    public final List channels;
    /** Package names. */
    public final List apps;

    public ContinueWatchingData(List items, String channelName, List channels, List apps) {
        this.items = items;
        this.channelName = channelName;
        this.channels = channels;
        this.apps = apps;
    }
}
