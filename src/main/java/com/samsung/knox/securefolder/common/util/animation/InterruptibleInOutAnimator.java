package com.samsung.knox.securefolder.common.util.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A value animation between two values that can be turned around midway: animateIn runs toward
 * the end value and animateOut back toward the start, each from where the value stands now, in
 * the share of the duration that the remaining distance takes. A tag carries what it animates.
 */
public class InterruptibleInOutAnimator {

    private final long mOriginalDuration;
    private final float mOriginalFromValue;
    private final float mOriginalToValue;
    private final ValueAnimator mAnimator;
    private Object mTag;

    public InterruptibleInOutAnimator(View view, long duration, float fromValue, float toValue) {
        mAnimator = ValueAnimator.ofFloat(fromValue, toValue).setDuration(duration);
        mOriginalDuration = duration;
        mOriginalFromValue = fromValue;
        mOriginalToValue = toValue;
    }

    private void animate(float toValue) {
        float currentValue = mAnimator.isRunning() ? (Float) mAnimator.getAnimatedValue() : mOriginalFromValue + mOriginalToValue - toValue;
        mAnimator.cancel();
        float range = mOriginalToValue - mOriginalFromValue;
        float fraction = range == 0 ? 0 : Math.abs(toValue - currentValue) / Math.abs(range);
        mAnimator.setDuration(Math.round(mOriginalDuration * fraction));
        mAnimator.setFloatValues(currentValue, toValue);
        mAnimator.start();
    }

    public void animateIn() {
        animate(mOriginalToValue);
    }

    public void animateOut() {
        animate(mOriginalFromValue);
    }

    public ValueAnimator getAnimator() {
        return mAnimator;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
