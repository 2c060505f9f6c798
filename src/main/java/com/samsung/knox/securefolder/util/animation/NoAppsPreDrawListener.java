/*
 * Runs the empty-state animation once the views are laid out. The listener fires on the first
 * pre-draw pass, unregisters itself, and queues AddAppsUtil.showInitAnimation on the three stored
 * views 200 ms later, through a Handler on the thread running onPreDraw.
 */
package com.samsung.knox.securefolder.util.animation;

import android.os.Handler;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alleno.path_animation.PathLineAnimationView;
import com.samsung.knox.securefolder.foldercontainer.util.AddAppsUtil;

public class NoAppsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private PathLineAnimationView viewNoApps;
    private TextView bottomNoApps;
    private TextView textNoApps;

    public NoAppsPreDrawListener(PathLineAnimationView viewNoApps, TextView bottomNoApps, TextView textNoApps) {
        this.viewNoApps = viewNoApps;
        this.bottomNoApps = bottomNoApps;
        this.textNoApps = textNoApps;
    }

    /**
     * Register this on viewNoApps's ViewTreeObserver, because that is the observer it removes
     * itself from. Removal keeps it one-shot, so later frames queue no extra animation starts.
     */
    @Override
    public boolean onPreDraw() {
        // Remove the listener before proceeding
        viewNoApps.getViewTreeObserver().removeOnPreDrawListener(this);

        // start the initial animation after a short delay
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                AddAppsUtil.showInitAnimation(viewNoApps, bottomNoApps, textNoApps);
            }
        }, 200L);


        // Return true so the current draw continues
        return true;
    }
}
