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

    public FocusHighlighter(LinearLayout linearLayout, GradientDrawable gradientDrawable, MainActivity mainActivity, ColorBinder colorBinder, String help, Integer index) {
        this.row = linearLayout;
        this.highlight = gradientDrawable;
        this.activity = mainActivity;
        this.onFocus = colorBinder;
        this.help = help;
        this.index = index;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        LinearLayout linearLayout = this.row;
        GradientDrawable gradientDrawable = this.highlight;
        MainActivity mainActivity = this.activity;
        ColorBinder colorBinder = this.onFocus;
        String help = this.help;
        Integer index = this.index;
        linearLayout.setBackground(hasFocus ? gradientDrawable : null);
        if (hasFocus) {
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
            linearLayout.setElevation(hasFocus ? mainActivity.dp(3) : 0.0f);
        }
        colorBinder.apply(Boolean.valueOf(hasFocus));
        if (hasFocus) {
            ((TextView) mainActivity.findViewById(R.id.settingsHelp)).setText(help);
            mainActivity.getSettingsPanel().post(new ThemeChecker(linearLayout, mainActivity, index, 2));
        }
    }
}
