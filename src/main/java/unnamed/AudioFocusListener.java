/*
 * Sets the TV view's stream volume whenever audio focus changes, using the activity's active flag
 * and the focus change code. The activity's tv must already be set, otherwise an
 * uninitialized-property error is raised.
 */
package unnamed;

import android.media.AudioManager;
import android.media.tv.TvView;

import dev.welrirel.launcher.InputActivity;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final InputActivity activity;

    public AudioFocusListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        TvView tv = this.activity.tvView;
        if (tv == null) {
            WallpaperUtils.throwUninitialized("tv");
            throw null;
        }
        // An inactive activity is always muted, whatever the focus change.
        boolean active = this.activity.active;
        // Full volume on gain, ducked on transient loss that allows ducking, muted otherwise.
        float volume = !active ? 0.0f : focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? focusChange != AudioManager.AUDIOFOCUS_GAIN ? 0.0f : 1.0f : 0.2f;
        tv.setStreamVolume(volume);
    }
}
