/*
 * Restyles a container and its indicator dot from a Boolean given to apply. The container gets a
 * rounded 12 dp background. When selected, it is filled with the glass panel tint if glass is
 * enabled, or else the chosen colour; otherwise it gets only a 2 dp outline in that colour. When
 * selected, the colour is the text colour or icon tint depending on the flag; otherwise it is the
 * settings text colour for the flag (getTextColor).
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import dev.welrirel.launcher.MainActivity;

public final class BackgroundUpdater implements ColorBinder {
	public final boolean selected;
	public final MainActivity activity;
	public final FrameLayout container;
	public final View indicator;

	public BackgroundUpdater(boolean selected, MainActivity mainActivity, FrameLayout frameLayout, View view) {
		this.selected = selected;
		this.activity = mainActivity;
		this.container = frameLayout;
		this.indicator = view;
	}

	@Override
	public final Object apply(Object t1) {
		boolean focused = ((Boolean) t1).booleanValue();
		int textColor = this.selected ? focused ? this.activity.getTextColor() : this.activity.getIconTint() : this.activity.getTextColor(focused);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(this.activity.dpToPx(12));
		if (this.selected) {
			GlassState glassState = this.activity.buildGlassState();
			// tintColor is given the inverse of the glass dark flag as its night flag.
			Integer tint = glassState.enabled ? ImageEffects.tintColor(glassState.color, !glassState.dark, 255) : null;
			gradientDrawable.setColor(tint != null ? tint.intValue() : textColor);
		} else {
			gradientDrawable.setStroke(this.activity.dpToPx(2), textColor);
		}
		this.container.setBackground(gradientDrawable);
		GradientDrawable gradientDrawable2 = new GradientDrawable();
		// The indicator is drawn as a round dot.
		gradientDrawable2.setShape(GradientDrawable.OVAL);
		if (this.selected) {
			// A selected indicator is opaque black in dark mode and opaque white otherwise,
			// replacing the computed colour.
			textColor = this.activity.darkMode ? Color.BLACK : Color.WHITE;
		}
		gradientDrawable2.setColor(textColor);
		this.indicator.setBackground(gradientDrawable2);
		return HttpClient.UNIT;
	}
}
