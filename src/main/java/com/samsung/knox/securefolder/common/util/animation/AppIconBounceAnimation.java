package com.samsung.knox.securefolder.common.util.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The press feedback of an app icon: it shrinks a little while pressed and springs back on release.
 */
public class AppIconBounceAnimation {

    private static final float PRESSED_SCALE = 0.9f;
    private static final long DOWN_DURATION_MS = 100;
    private static final long UP_DURATION_MS = 200;

    private final View mView;

    public AppIconBounceAnimation(View view) {
        mView = view;
    }

    public void animateDown() {
        mView.animate().cancel();
        mView.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DOWN_DURATION_MS)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    public void animateUp() {
        mView.animate().cancel();
        mView.animate().scaleX(1f).scaleY(1f).setDuration(UP_DURATION_MS)
                .setInterpolator(new DecelerateInterpolator()).start();
    }
}
