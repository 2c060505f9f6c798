/*
 * Maps animation progress to an elastic ease-out curve, a sine wave that decays by 2^(-10p) around
 * 1. Progress 0 gives 0, and progress of 1 or more gives 1.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.view.animation.Interpolator;

public final class ElasticEaseOut implements Interpolator {
    private float mAmplitude;
    private float mPeriod;

    public ElasticEaseOut() {}

    public ElasticEaseOut(float amplitude, float period) {
        mAmplitude = amplitude;
        mPeriod = period;
    }

    @Override
    public float getInterpolation(float v) {
        return out(v, mAmplitude, mPeriod);
    }

    private float out(float p, float a, float p2) {
        float s;
        float f = 0.0f;
        if (p != 0.0f) {
            if (p >= 1.0f) {
                f = 1.0f;
            } else {
                // A zero period becomes 0.3, so the default constructor gets period 0.3 and
                // amplitude 1. Only the local copies change, never the fields.
                if (p2 == 0.0f) {
                    p2 = 0.3f;
                }
                // The phase shift s makes the curve start at 0. With a=1 and s=p2/4, at p=0 the
                // sine is sin(-π/2)=-1, and -1+1 gives 0.
                if (a == 0.0f || a < 1.0f) {
                    a = 1.0f;
                    s = p2 / 4.0f;
                } else {
                    s = (float)((double)(p2 / 6.283185307179586) * Math.asin((double)(1.0f / a)));
                }
                f = (float)((double)a * Math.pow(2.0, -10.0f * p) * Math.sin((double)(p - s) * 6.283185307179586 / (double)p2) + 1.0f);
            }
        }
        return f;
    }

}
