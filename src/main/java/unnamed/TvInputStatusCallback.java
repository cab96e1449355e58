/*
 * Maps TvView input events onto the activity's status text and keep-screen-on flag. Failures reset
 * the activity, and video availability toggles between the status view and the screen held on.
 */
package unnamed;

import android.media.tv.TvView;
import android.view.View;

import dev.welrirel.launcher.InputActivity;
import dev.welrirel.launcher.R;

public final class TvInputStatusCallback extends TvView.TvInputCallback {

   public final InputActivity activity;

   @Override // android.media.tv.TvView.TvInputCallback
   public final void onConnectionFailed(String inputId) {
      // A failed connection and a disconnect are both handled by reset(null).
      this.activity.reset(null);
   }

   @Override // android.media.tv.TvView.TvInputCallback
   public final void onDisconnected(String inputId) {
      this.activity.reset(null);
   }

   @Override // android.media.tv.TvView.TvInputCallback
   public final void onVideoAvailable(String inputId) {
      // The status text is hidden and the screen is kept on while video plays.
      this.activity.statusView.setVisibility(View.GONE);
      this.activity.tvView.setKeepScreenOn(true);
   }

   @Override // android.media.tv.TvView.TvInputCallback
   public final void onVideoUnavailable(String inputId, int reason) {
      this.activity.tvView.setKeepScreenOn(false);
      // The screen may sleep again while no video is shown.
      this.activity.statusView.setVisibility(View.VISIBLE);
      // reason 1 is tuning and 3 is buffering: the input is still opening
      this.activity.statusView.setText(reason != 1 && reason != 3 ? R.string.no_signal : R.string.input_opening);
   }

   public TvInputStatusCallback(InputActivity activity) {
      super();
      this.activity = activity;
   }
}
