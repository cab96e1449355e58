/*
 * Loads one page of the screensaver card off the main thread, on the card's single worker: the
 * item's backdrop (through HeroCard.decodeImage from the image cache), its details and provider
 * logos, then hands the result to the main thread to cross-fade the image layers and bind the text
 * (MainTask kind 9). HeroCard.showPage queues it with the page index and whether this is the first
 * picture the card shows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;

public final class LoadTask implements Runnable {
    public final HeroCard card;
    public final HeroItem item;
    /**
     * True while neither image layer holds a drawable yet.
     */
    public final boolean firstLoad;

    public LoadTask(HeroCard card, HeroItem item, int index, boolean firstLoad) {
        this.card = card;
        this.item = item;
        this.firstLoad = firstLoad;
    }

    @Override
    public final void run() {
        HeroCard card = this.card;
        Bitmap image = null;
        try {
            image = card.decodeImage(item.backdrop);
        } catch (Exception e) {
            Log.w("ATV", "screensaver backdrop failed: " + e);
        }
        MovieDetails details = null;
        try {
            details = TmdbClient.fetchTitleDetails(item, card.cacheKey, TmdbClient.loadRegion(card.prefs), TmdbClient.loadProviderIds(card.prefs));
        } catch (Exception e) {
            Log.w("ATV", "screensaver details failed: " + e);
        }
        ArrayList logos = new ArrayList();
        for (Object provider : details != null ? details.providers : new ArrayList()) {
            try {
                Bitmap logo = card.decodeImage(((ServiceInfo) provider).logoUrl);
                if (logo != null) {
                    logos.add(new KeyValuePair(provider, logo));
                }
            } catch (Exception e) {
                // a missing logo is left out
            }
        }
        final Bitmap backdrop = image;
        // The picture fades in on the hidden layer while the shown one fades out; the text column
        // hides until MainTask 9 has bound the new texts and fades it in.
        card.handler.post(() -> {
            if (card.loading || backdrop == null) {
                return;
            }
            boolean primaryShown = card.primaryImage.getAlpha() > 0.5f && card.primaryImage.getDrawable() != null;
            ImageView incoming = primaryShown ? card.secondaryImage : card.primaryImage;
            ImageView outgoing = primaryShown ? card.primaryImage : card.secondaryImage;
            incoming.setImageBitmap(backdrop);
            long fade = firstLoad ? 0L : 1000L;
            incoming.animate().alpha(1.0f).setDuration(fade).start();
            outgoing.animate().alpha(0.0f).setDuration(fade).start();
            card.textColumn.setAlpha(0.0f);
        });
        card.handler.post(new MainTask(card, item, details, logos));
    }
}
