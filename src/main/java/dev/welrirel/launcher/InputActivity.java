/*
 * Full-screen viewer for one TV input (an HDMI port): a TvView with a status line above it. The
 * TvView reports through TvInputStatusCallback (the status shows input_opening or no_signal until
 * video arrives, and the screen stays on while it plays) and the stream volume follows audio
 * focus through AudioFocusListener while the activity is active.
 */
package dev.welrirel.launcher;

import android.app.Activity;
import android.graphics.Color;
import android.media.tv.TvView;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.TvInputStatusCallback;

public final class InputActivity extends Activity {
    public TvView tvView;
    public TextView statusView;
    /** True while the activity is in the foreground and may play sound. */
    public boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        this.tvView = new TvView(this);
        this.tvView.setCallback(new TvInputStatusCallback(this));
        root.addView(this.tvView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.statusView = new TextView(this);
        this.statusView.setTextColor(Color.WHITE);
        this.statusView.setText(R.string.input_opening);
        root.addView(this.statusView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        reset(getIntent().getData());
    }

    private final unnamed.AudioFocusListener audioFocus = new unnamed.AudioFocusListener(this);
    private android.media.AudioFocusRequest focusRequest;

    /** In front: full volume once audio focus is granted (AudioFocusListener follows later changes). */
    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        focusRequest = new android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocus).build();
        android.media.AudioManager audio = getSystemService(android.media.AudioManager.class);
        if (audio.requestAudioFocus(focusRequest) == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /** Behind another screen: silent, and the audio focus is given back. */
    @Override
    protected void onPause() {
        active = false;
        audioFocus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        getSystemService(android.media.AudioManager.class).abandonAudioFocusRequest(focusRequest);
        super.onPause();
    }

    /**
     * Resets the TvView and tunes it to channelUri (the input's passthrough channel); null leaves
     * it untuned and shows no_signal.
     */
    public final void reset(Uri channelUri) {
        this.tvView.reset();
        this.tvView.setKeepScreenOn(false);
        this.statusView.setVisibility(android.view.View.VISIBLE);
        if (channelUri == null || !android.media.tv.TvContract.isChannelUriForPassthroughInput(channelUri)) {
            this.statusView.setText(R.string.no_signal);
            return;
        }
        this.statusView.setText(R.string.input_opening);
        // A passthrough channel URI names its input: content://android.media.tv/passthrough/<id>.
        this.tvView.tune(channelUri.getLastPathSegment(), channelUri);
    }
}
