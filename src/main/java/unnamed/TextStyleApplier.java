/*
 * Restyles views for a day or night flag passed to apply. Mode 0 colors a row of language labels,
 * giving the selected one a rounded highlight that follows glass tinting when it is on. Mode 1
 * switches a single row between its base background and an active text color.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.welrirel.launcher.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class TextStyleApplier implements ColorBinder {

   public final int mode;
   public final Object view;
   public final Object supplier;
   public final Object label;
   public final MainActivity activity;
   /**
    * Stroke width in mode 0; text color for the inactive state in mode 1.
    */
   public final int intValue;

   @Override // unnamed.ColorBinder
   public final Object apply(Object value) {
      switch (mode) {
         case 0: {
            ArrayList labelViews = (ArrayList) view;
            List labels = (List) supplier;
            String lang = (String) label;
            boolean day = (Boolean) value;
            int index = 0;
            for (Object item : labelViews) {
               TextView labelView = (TextView) item;
               // Views and labels are matched by position, so labels must be at least as long as
               // the view list or get throws IndexOutOfBoundsException.
               boolean selected = WallpaperUtils.objectsEqual(((KeyValuePair) labels.get(index)).first, lang);
               int fg;
               if (selected) {
                  // Selected text uses the text color by day and the icon tint at night; the
                  // others use getTextColor(day).
                  fg = day ? activity.getTextColor() : activity.getIconTint();
               } else {
                  fg = activity.getTextColor(day);
               }
               labelView.setTextColor(fg);
               Drawable[] compounds = labelView.getCompoundDrawablesRelative();
               ArrayList drawables = ArrayUtil.filterNotNull(compounds);
               for (Object drawable : drawables) {
                  ((Drawable) drawable).setTint(fg);
               }
               // Glass state is rebuilt for each label inside the loop.
               GlassState g = activity.buildGlassState();
               Integer tintOnGlass;
               if (g.enabled) {
                  tintOnGlass = ImageEffects.pickContrastColor(g.color, !g.dark);
               } else {
                  tintOnGlass = null;
               }
               GradientDrawable selBg;
               if (!selected) {
                  selBg = null;
               } else {
                  selBg = new GradientDrawable();
                  selBg.setCornerRadius(activity.dp(9));
                  // glass tint with a fixed alpha, else a translucent theme color
                  selBg.setColor(tintOnGlass != null
                        ? tintOnGlass.intValue() & 0xffffff | (day ? 77 : 51) << 24
                        : activity.alphaColor(day ? 0.16F : 0.09F));
                  selBg.setStroke(intValue,
                        tintOnGlass != null ? tintOnGlass.intValue() : activity.alphaColor(day ? 0.85F : 0.45F));
               }
               // A null background on unselected labels clears any highlight left from an earlier
               // call.
               labelView.setBackground(selBg);
               index++;
            }
            return HttpClient.UNIT;
         }
         default: {
            LinearLayout row = (LinearLayout) view;
            GradientDrawable base = (GradientDrawable) supplier;
            TextView labelView = (TextView) label;
            boolean active = (Boolean) value;
            // The base background is restored only when inactive; the active state keeps whatever
            // background the row already has.
            if (!active) {
               row.setBackground(base);
            }
            labelView.setTextColor(active ? activity.getTextColor() : intValue);
            return HttpClient.UNIT;
         }
      }
   }

   public TextStyleApplier(int value, int mode, MainActivity activity, Object row, Object base, Object labelView) {
      super();
      this.mode = mode;
      this.view = row;
      this.supplier = base;
      this.label = labelView;
      this.activity = activity;
      this.intValue = value;
   }
}
