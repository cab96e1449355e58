/*
 * The launcher's screensaver (dream). Its content is an AdbConnection in its ContextWrapper role:
 * the TMDB trending card (HeroCard) when "ss_folder" is tmdb and a key is stored, else the photo
 * slideshow (SlideshowView) of the folder that "ss_folder" names ("folder:<bucket>:<name>"). The
 * slideshow's render loop (DispatchRunnable 0) runs on its own thread while its surface exists.
 */
package dev.welrirel.launcher;

import android.content.ContentUris;
import android.service.dreams.DreamService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;

import unnamed.AdbConnection;
import unnamed.DeviceUtils;
import unnamed.DispatchRunnable;
import unnamed.Model;
import unnamed.ModelHolder;
import unnamed.SlideshowView;

public class Screensaver extends DreamService implements SurfaceHolder.Callback {
    private AdbConnection content;
    private Thread renderThread;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInteractive(false);
        setFullscreen(true);
        content = new AdbConnection(this);
        SlideshowView slideshow = (SlideshowView) content.stream;
        if (slideshow != null) {
            slideshow.images = photos();
            slideshow.surfaceView.getHolder().addCallback(this);
        }
        setContentView((View) content.output);
    }

    /** The photos of the chosen folder, as the slideshow's pictures. */
    private ArrayList photos() {
        ArrayList images = new ArrayList();
        String folder = getSharedPreferences("home", MODE_PRIVATE).getString("ss_folder", null);
        if (folder != null && folder.startsWith("folder:")) {
            try {
                for (Object id : DeviceUtils.queryBucketImageIds(getContentResolver(), folder)) {
                    images.add(new ModelHolder(new Model(ContentUris.withAppendedId(DeviceUtils.getMediaStoreUri(), (Long) id))));
                }
            } catch (Exception e) {
                Log.w(MainActivity.TAG, "screensaver folder failed: " + e);
            }
        }
        return images;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SlideshowView slideshow = (SlideshowView) content.stream;
        if (slideshow.images.isEmpty() || renderThread != null) {
            return;
        }
        // The first picture is due at once; the loop loads it and moves on after each dwell.
        slideshow.index = -1;
        slideshow.startTime = 1L;
        slideshow.running = true;
        renderThread = new Thread(new DispatchRunnable(0, slideshow), "slideshow");
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRendering();
    }

    private void stopRendering() {
        SlideshowView slideshow = content == null ? null : (SlideshowView) content.stream;
        if (slideshow != null) {
            slideshow.running = false;
        }
        if (renderThread != null) {
            try {
                renderThread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (content != null) {
            stopRendering();
            content.close();
            content = null;
        }
        super.onDetachedFromWindow();
    }
}
