/*
 * Starts the empty-state animation when the first frame is about to be drawn. onPreDraw
 * unregisters itself and, 200 ms later, passes the three views to AddAppsUtil.showInitAnimation.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alleno.path_animation.PathLineAnimationView;

/**
 * <p>Custom class for starting the initial animation after a short delay.</p>
 */

public class NoAppsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private PathLineAnimationView viewNoApps;
    private TextView bottomNoApps;
    private TextView textNoApps;

    public NoAppsPreDrawListener(PathLineAnimationView viewNoApps, TextView bottomNoApps, TextView textNoApps) {
        this.viewNoApps = viewNoApps;
        this.bottomNoApps = bottomNoApps;
        this.textNoApps = textNoApps;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later frames do not schedule the animation again; the listener must be
        // registered on bottomNoApps's observer for this removal to work.
        bottomNoApps.getViewTreeObserver().removeOnPreDrawListener(this);
        // Created inside the draw callback, the Handler uses that thread's looper, so the
        // animation starts on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AddAppsUtil.showInitAnimation(viewNoApps, bottomNoApps, textNoApps);
            }
        }, 200);
        // Returning true lets the current frame draw without waiting for the animation.
        return true;
    }
}
