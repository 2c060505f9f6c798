package com.samsung.knox.securefolder.presentation.foldercontainer.anim;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.FloatProperty;

/**
 * Builds an animator that moves a float property from a start to an end value the way a damped
 * spring of the given stiffness and damping ratio does; it runs until the spring has settled.
 */
public class SpringAnimationBuilder {

    // The spring counts as settled when it is this share of the distance away from its end.
    private static final double SETTLED = 0.001;

    private float mStiffness = 1500f;
    private float mDampingRatio = 0.5f;
    private float mStartValue;
    private float mEndValue;

    public SpringAnimationBuilder(Context context) {
    }

    public SpringAnimationBuilder setStiffness(float stiffness) {
        mStiffness = stiffness;
        return this;
    }

    public SpringAnimationBuilder setDampingRatio(float dampingRatio) {
        mDampingRatio = dampingRatio;
        return this;
    }

    public SpringAnimationBuilder setStartValue(float startValue) {
        mStartValue = startValue;
        return this;
    }

    public SpringAnimationBuilder setEndValue(float endValue) {
        mEndValue = endValue;
        return this;
    }

    public <T> ObjectAnimator build(T target, FloatProperty<T> property) {
        final double omega = Math.sqrt(mStiffness);
        final double zeta = Math.min(mDampingRatio, 0.999);
        final double omegaD = omega * Math.sqrt(1 - zeta * zeta);
        final double durationSeconds = Math.log(1 / SETTLED) / (zeta * omega);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, mStartValue, mEndValue);
        animator.setDuration(Math.round(durationSeconds * 1000));
        animator.setInterpolator((TimeInterpolator) fraction -> {
            double t = fraction * durationSeconds;
            return (float) (1 - Math.exp(-zeta * omega * t)
                    * (Math.cos(omegaD * t) + zeta * omega / omegaD * Math.sin(omegaD * t)));
        });
        return animator;
    }
}
