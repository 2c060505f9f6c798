/*
 * Builds the AnimatorSets that show and hide the quick-option popup. Opening plays two springs
 * together on the popup, alpha from 0 to 1 and scale from 0.8 to 1, plus the anchor's text-alpha
 * animation. Closing runs a 150 ms tween back to scale 0.8 and alpha 0, plus the reversed text
 * animation. Both methods return the set without starting it, and both change the anchor's badge
 * visibility as soon as the set is built rather than when it runs.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import com.samsung.knox.securefolder.common.util.animation.LauncherAnimUtils;
import com.samsung.knox.securefolder.common.util.animation.PropertyListBuilder;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;
import com.samsung.knox.securefolder.presentation.foldercontainer.anim.SpringAnimationBuilder;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.PopupAnchorView;

class QuickOptionAnimationCreator {

    private static final int CLOSE_ANIM_DURATION_MS = 150;
    private static final int TEXT_ALPHA_ANIM_DURATION_MS = 100;
    /**
     * A damping ratio below 1 makes the springs underdamped, so scale and alpha can briefly pass 1
     * before they settle.
     */
    private static final float SPRING_STIFFNESS = 550;
    private static final float SPRING_DAMPING_RATIO = 0.76f;
    /**
     * These are both the open start values and the close end values, so a closing popup ends
     * exactly where an opening one begins.
     */
    private static final float INITIAL_SCALE = 0.8f;
    private static final float INITIAL_ALPHA = 0.0f;

    static AnimatorSet createOpenAnimation(Context context, View popup, PopupAnchorView anchorView) {
        AnimatorSet set = new AnimatorSet();
        // No duration is set on the springs; they run until the spring physics settle, with both
        // starting at once.
        set.playTogether(
                new SpringAnimationBuilder(context)
                        .setStiffness(SPRING_STIFFNESS)
                        .setDampingRatio(SPRING_DAMPING_RATIO)
                        .setStartValue(INITIAL_ALPHA)
                        .setEndValue(1)
                        .build(popup, LauncherAnimUtils.VIEW_ALPHA),

                new SpringAnimationBuilder(context)
                        .setStiffness(SPRING_STIFFNESS)
                        .setDampingRatio(SPRING_DAMPING_RATIO)
                        .setStartValue(INITIAL_SCALE)
                        .setEndValue(1)
                        .build(popup, LauncherAnimUtils.SCALE_PROPERTY)
        );

        setTextAlphaAnimation(set, anchorView, false);
        // The badge is hidden when the set is created, not when it starts, so the caller should
        // start the set right away.
        anchorView.setBadgeHidden(View.INVISIBLE);
        return set;
    }

    static AnimatorSet createCloseAnimation(View popup, PopupAnchorView anchorView) {
        AnimatorSet set = new AnimatorSet();
        // The close tween starts from the popup's current scale and alpha, so it also works when
        // the open animation is interrupted.
        Animator animator = new PropertyListBuilder().scale(INITIAL_SCALE).alpha(INITIAL_ALPHA).build(popup);
        animator.setDuration(CLOSE_ANIM_DURATION_MS);
        animator.setInterpolator(ViInterpolator.getInterploator(12));
        set.play(animator);
        setTextAlphaAnimation(set, anchorView, true);
        anchorView.setBadgeHidden(View.VISIBLE);
        return set;
    }

    private static void setTextAlphaAnimation(AnimatorSet set, PopupAnchorView anchorView, boolean reverse) {
        Animator textAlpha = anchorView.createTextAlphaAnimator(reverse);
        // Anchors that return null get no text animation. Otherwise the animator runs for 100 ms
        // linearly, added with play and no ordering so it runs alongside the popup animators.
        if (textAlpha != null) {
            textAlpha.setDuration(TEXT_ALPHA_ANIM_DURATION_MS);
            textAlpha.setInterpolator(ViInterpolator.LINEAR);
            set.play(textAlpha);
        }
    }
}
