/*
 * Delays the entrance animation of the empty-state layout until the layout is about to be drawn.
 * On the first pre-draw pass it unregisters itself; 200 ms later it shifts the layout down by 25
 * dp and plays the no_apps_text animator on it.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppState;

public class NoAppsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private ConstraintLayout noAppsLayout;

    public NoAppsPreDrawListener(ConstraintLayout noAppsLayout) {
        this.noAppsLayout = noAppsLayout;

    }

    private void showInitAnimation(ConstraintLayout noAppsLayout) {// Animation
        // The layout starts 25 dp lower before the animator takes over.
        noAppsLayout.setTranslationY(Utils.dpToPx(25));
        Animator ani = AnimatorInflater.loadAnimator(AppState.getContext(), R.animator.no_apps_text);
        ani.setTarget(noAppsLayout);
        ani.start();
    }


    @Override
    public boolean onPreDraw() {

        // The listener is removed first so the animation is scheduled once, not on every frame.
        noAppsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        new Handler().postDelayed(() -> showInitAnimation(noAppsLayout), 200);
        // Returning true lets this frame draw as usual.
        return true;
    }
}
