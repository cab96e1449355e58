/*
 * Gives a view a rounded-rectangle outline the size of the view, so that setClipToOutline rounds
 * its corners. Kind 0 (streaming-service tiles on the settings page) takes its radius from the
 * activity, 10 dp. Any other kind (1, provider logos on the screensaver card) takes it from the
 * card, 3 dp through HeroCard.scaledPx.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import dev.welrirel.launcher.MainActivity;

public final class CardOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    /**
     * The MainActivity for kind 0, the HeroCard for the other kinds.
     */
    public final Object owner;

    public CardOutlineProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        float radius;
        switch (this.kind) {
            case 0:
                radius = ((MainActivity) this.owner).dp(10);
                break;
            default:
                radius = ((HeroCard) this.owner).scaledPx(3);
                break;
        }
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
