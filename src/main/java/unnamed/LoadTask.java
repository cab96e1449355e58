/*
 * Loads one page of the screensaver card off the main thread, on the card's single worker: the
 * item's backdrop (through HeroCard.decodeImage from the image cache), its details and provider
 * logos, then hands the result to the main thread to cross-fade the image layers and bind the text
 * (MainTask kind 9). HeroCard.showPage queues it with the page index and whether this is the first
 * picture the card shows.
 */
package unnamed;

public final class LoadTask implements Runnable {
    public final HeroCard card;
    public final HeroItem item;
    public final int index;
    /**
     * True while neither image layer holds a drawable yet.
     */
    public final boolean firstLoad;

    public LoadTask(HeroCard card, HeroItem item, int index, boolean firstLoad) {
        this.card = card;
        this.item = item;
        this.index = index;
        this.firstLoad = firstLoad;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("gap");
    }
}
