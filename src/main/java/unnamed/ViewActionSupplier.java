/*
 * Wraps two deferred actions behind Loadable, chosen by the constructor used. Mode 0 removes an
 * app and fades its row out before a follow-up activity action. Mode 1 validates the trimmed text
 * of a field and, if it is accepted, hides the keyboard and saves it as a string preference.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import dev.welrirel.launcher.MainActivity;

public final class ViewActionSupplier implements Loadable {

   public final int mode;
   public final MainActivity activity;
   public final Object target;
   public final Object extra;
   public final int requestCode;

   @Override // unnamed.Loadable
   public final Object execute() {
      switch (mode) {
         case 0: {
            LinearLayout row = (LinearLayout) target;
            String label = ((AppEntry) extra).label;
            // The app is removed from the activity before any animation starts, so the fade only
            // affects what is shown.
            activity.removeApp(label);
            ScreensaverTimingTask action = new ScreensaverTimingTask(activity, requestCode, 1);
            // The row animates only when both the app setting and the system animator scale allow
            // it; otherwise the follow-up runs at once.
            if (activity.isAnimationEnabled() && ValueAnimator.areAnimatorsEnabled()) {
               // Shrinks to 78% and fades out over 180 ms, then runs the follow-up action through
               // a kind 3 UiTask.
               row.animate().alpha(0.0F).scaleX(0.78F).scaleY(0.78F).setDuration(180L)
                     .setInterpolator(MainActivity.removeInterpolator).withEndAction(new UiTask(activity, action, 3)).start();
            } else {
               action.execute();
            }
            return HttpClient.UNIT;
         }

         default: {
            RegexFilter picker = (RegexFilter) target;
            ClockFormat prefKey = (ClockFormat) extra;
            // Surrounding whitespace is trimmed, and the same value is both validated and saved.
            String value = StringUtils.trim(((EditText) picker.pattern).getText().toString()).toString();
            EditText field = (EditText) picker.pattern;
            // A rejected value leaves the field and keyboard as they are and saves nothing.
            if (prefKey.accept(value)) {
               activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(field.getWindowToken(), 0);
               activity.saveStringPref(requestCode, prefKey, value);
            }
            return HttpClient.UNIT;
         }
      }
   }

   public ViewActionSupplier(MainActivity activity, LinearLayout view, AppEntry entry, int requestCode) {
      super();
      this.mode = 0;
      this.activity = activity;
      this.target = view;
      this.extra = entry;
      this.requestCode = requestCode;
   }

   public ViewActionSupplier(RegexFilter picker, ClockFormat prefKey, MainActivity activity, int requestCode) {
      super();
      this.mode = 1;
      this.target = picker;
      this.extra = prefKey;
      this.activity = activity;
      this.requestCode = requestCode;
   }
}
