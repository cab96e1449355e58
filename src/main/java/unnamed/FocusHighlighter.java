/*
 * Focus listener for a settings row that shows a highlight while the row has focus and clears it
 * on loss. On gain it animates the highlight through AnimationUpdateListener, shows the row's help
 * text and posts a ThemeChecker for the row's index. On both gain and loss it forwards the focus
 * flag to the ColorBinder and, in light mode only, adjusts elevation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;
import dev.welrirel.launcher.R;

public final class FocusHighlighter implements View.OnFocusChangeListener {

    public final LinearLayout row;

    public final GradientDrawable highlight;

    public final MainActivity activity;

    public final ColorBinder onFocus;

    public final String help;

    public final Integer index;

    public FocusHighlighter(LinearLayout linearLayout, GradientDrawable gradientDrawable, MainActivity mainActivity, ColorBinder colorBinder, String str, Integer num) {
        this.row = linearLayout;
        this.highlight = gradientDrawable;
        this.activity = mainActivity;
        this.onFocus = colorBinder;
        this.help = str;
        this.index = num;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z10) {
        LinearLayout linearLayout = this.row;
        GradientDrawable gradientDrawable = this.highlight;
        MainActivity mainActivity = this.activity;
        ColorBinder colorBinder = this.onFocus;
        String str = this.help;
        Integer num = this.index;
        String tag = MainActivity.TAG;
        linearLayout.setBackground(z10 ? gradientDrawable : null);
        if (z10) {
            // Animates from 0 to 255 over 140 ms with the shared decelerate interpolator, starting
            // fresh on every focus gain.
            ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(0, 255);
            valueAnimatorOfInt.setDuration(140L);
            valueAnimatorOfInt.setInterpolator(MainActivity.decelerateInterpolator);
            valueAnimatorOfInt.addUpdateListener(new AnimationUpdateListener(0, gradientDrawable));
            valueAnimatorOfInt.start();
        }
        // Dark mode leaves elevation untouched; in light mode the background outline casts a
        // shadow at 3 dp while focused and none otherwise.
        if (!mainActivity.darkMode) {
            linearLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            linearLayout.setElevation(z10 ? mainActivity.dp(3) : 0.0f);
        }
        colorBinder.apply(Boolean.valueOf(z10));
        if (z10) {
            ((TextView) mainActivity.findViewById(R.id.settingsHelp)).setText(str);
            mainActivity.getBannerView().post(new ThemeChecker(linearLayout, mainActivity, num, 2));
        }
    }
}
