/*
 * Builds the whole card view tree in the constructor, then cycles through items one page at a time
 * every 15 seconds. showPage records the position, re-arms the single rotation task on the
 * main-thread handler, and hands a LoadTask to a single-thread executor, so image loads run one
 * after another off the main thread. advance moves by a step with wrap-around and does nothing
 * while items is empty. The first load is queued from the constructor only when cacheKey is
 * non-null.
 */
package unnamed;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import dev.welrirel.launcher.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A rotating slideshow card: two image layers, a text block in the bottom-left corner and a clock
 * in the top-right corner. Images are decoded from the {@link HttpClient} cache.
 */
public final class HeroCard {

    /**
     * Delay before the rotation task fires. showPage restarts it each time, so any page change
     * resets the countdown.
     */
    private static final long ROTATE_MS = 15_000;

    /**
     * Index of the page last passed to showPage, and the point advance steps from.
     */
    public int position;
    public boolean visible;
    public boolean active;
    /**
     * Set by AdbConnection.close when the card is released. From then on late results (item
     * lists, loaded pages) are dropped instead of touching the views or the stopped executor.
     */
    public boolean loading;
    public final ContextWrapper ctx;
    public final float density;
    /**
     * Bound to the main looper, so rotateTask runs on the UI thread.
     */
    public final Handler handler;
    /**
     * A single worker thread, so LoadTask and DispatchRunnable jobs run in submission order and
     * never at the same time.
     */
    public final ExecutorService executor;
    public final String cacheKey;
    public final SharedPreferences prefs;
    /**
     * Starts as EmptyList.INSTANCE, so advance does nothing until a list is assigned.
     */
    public List items;

    public final ImageView primaryImage;
    public final ImageView secondaryImage;
    public final TextView titleView;
    public final TextView artistView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView footerView;
    public final LinearLayout metaRow;
    public final LinearLayout textColumn;
    public final FrameLayout root;
    public final ScheduledTask rotateTask;

    public HeroCard(ContextWrapper ctx) {
        this.ctx = ctx;
        this.density = ctx.getResources().getDisplayMetrics().density;
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        this.cacheKey = TmdbClient.loadApiKey(ctx);
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = ctx.getSharedPreferences("home", 0);
        this.items = EmptyList.INSTANCE;

        // ---- Image layers (primary + secondary), hidden until an image is shown ----
        primaryImage = new ImageView(ctx);
        primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Alpha 0 keeps each layer invisible until something raises it, and accessibility services
        // skip both layers.
        primaryImage.setAlpha(0f);
        primaryImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        secondaryImage = new ImageView(ctx);
        secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondaryImage.setAlpha(0f);
        secondaryImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The five text rows, top to bottom.
        TextView[] texts = {
                titleView    = createTextView(34f, Color.WHITE, true, 2),
                artistView   = createTextView(15f, 0xd9ffffff, false, 1),
                subtitleView = createTextView(15f, 0xd9ffffff, false, 1),
                detailView   = createTextView(17f, Color.WHITE, false, 3),
                footerView   = createTextView(15f, 0xd9ffffff, false, 2),
        };
        // metaRow and the subtitle sit side by side in an unnamed row that uses LinearLayout's
        // default horizontal orientation. That row becomes the third line of the text column.
        metaRow = new LinearLayout(ctx);
        metaRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout rating = new LinearLayout(ctx);
        rating.setGravity(Gravity.CENTER_VERTICAL);
        rating.addView(metaRow);
        rating.addView(subtitleView);

        textColumn = new LinearLayout(ctx);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.addView(titleView);
        LinearLayout.LayoutParams artistParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margins of 6, 2, 10 and 10 dp space the rows below the title.
        artistParams.topMargin = scaledPx(6);
        textColumn.addView(artistView, artistParams);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = scaledPx(2);
        textColumn.addView(rating, ratingParams);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = scaledPx(10);
        textColumn.addView(detailView, detailParams);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = scaledPx(10);
        textColumn.addView(footerView, footerParams);

        // Assemble the card: black backdrop, the image layers, the shade, then the text block in
        // the bottom-left corner.
        root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);
        // Children draw in the order they are added: the secondary image above the primary, the
        // shade above both, then text and clock on top. -1 is MATCH_PARENT for both sizes.
        root.addView(primaryImage, -1, -1);
        root.addView(secondaryImage, -1, -1);
        View scrim = new View(root.getContext());
        scrim.setBackgroundResource(R.drawable.hero_shade);
        root.addView(scrim, -1, -1);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM);
        // Margins are pixels converted from dp through scaledPx, so at density 2, 48 dp is 96 px.
        textParams.leftMargin = scaledPx(48);
        textParams.bottomMargin = scaledPx(56);
        root.addView(textColumn, textParams);
        // Current time in the card's top-right corner.
        TextView clock = new TextClock(root.getContext());
        clock.setTextSize(30f);
        clock.setTextColor(Color.WHITE);
        clock.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        clock.setShadowLayer(scaledPx(4), 0, scaledPx(1), 0x99000000);
        FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.TOP);
        clockParams.topMargin = scaledPx(32);
        clockParams.rightMargin = scaledPx(48);
        root.addView(clock, clockParams);

        // Created once and reused, so removeCallbacks in showPage can cancel the earlier post of
        // this same object.
        rotateTask = new ScheduledTask(4, this);
        // The text block starts hidden.
        textColumn.setAlpha(0f);

        // Text rows take at most 46% of the screen width.
        int maxTextWidth = ctx.getResources().getDisplayMetrics().widthPixels * 46 / 100;
        // Applies only to the five rows in texts; the rating row and the column have no width cap.
        for (final TextView textView : (List<TextView>) CollectionUtilsKt.listOf(texts)) {
            textView.setMaxWidth(maxTextWidth);
        }

        // Without a cacheKey no initial load is queued, and the card keeps its empty items and
        // hidden layers.
        if (cacheKey != null) executor.execute(new DispatchRunnable(5, this));
    }

    /**
     * Decodes a cached file as RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888 and keeps no alpha channel. BitmapFactory returns null when the data cannot be
     * decoded, and that null is returned to the caller.
     */
    public final Bitmap decodeImage(String name) throws IOException, NoSuchAlgorithmException {
        FileInputStream imageInputStream = HttpClient.openCachedStream(ctx, name, 4);
        final Bitmap decodeStream;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeStream = BitmapFactory.decodeStream(imageInputStream, null, options);
        } catch (Throwable throwable) {
            // On any failure the stream is closed with the failure attached as suppressed, and the
            // original is rethrown. On success the stream is closed below.
            try {
                throw throwable;
            } finally {
                ActivityUtils.closeWithSuppressed(imageInputStream, throwable);
            }
        }
        imageInputStream.close();
        return decodeStream;
    }

    /**
     * Truncates toward zero: at density 1.5, 6 dp gives 9 px and 1 dp gives 1 px.
     */
    public final int scaledPx(int dp) { return (int) (dp * density); }

    public final void showPage(int index) {
        // The index must be within items, or items.get throws after the timer has already been
        // re-armed.
        position = index;
        // Removing before posting keeps at most one rotation pending.
        handler.removeCallbacks(rotateTask);
        handler.postDelayed(rotateTask, ROTATE_MS);
        final HeroItem item = (HeroItem) items.get(index);
        // firstLoad is true only while neither layer holds a drawable, which lets LoadTask tell
        // the first image apart from later ones.
        boolean firstLoad = primaryImage.getDrawable() == null && secondaryImage.getDrawable() == null;
        executor.execute(new LoadTask(this, item, index, firstLoad));
    }

    public final void advance(int step) {
        if (items.isEmpty()) return;
        int next = position + step;
        // Adding size before the modulo wraps negative steps. With 5 items, position 0 and step -1
        // give (5 - 1) % 5 = 4, and position 4 with step 1 gives 10 % 5 = 0. A step that takes
        // position + step below -size still gives a negative index.
        showPage((items.size() + next) % items.size());
    }

    public final TextView createTextView(final float size, final int color, final boolean bold, final int maxLines) {
        final TextView textView = new TextView(ctx);
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            // Bold rows use the medium font family rather than Typeface.BOLD.
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        // Same 4 dp blur, 1 dp downward offset and translucent black shadow as the clock.
        textView.setShadowLayer(scaledPx(4), 0, scaledPx(1), 0x99000000);
        return textView;
    }
}
