package com.samsung.knox.securefolder.util.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator where the change flings forward and overshoots the last value
 * then comes back.
 */
public final class ElasticEaseOut implements Interpolator {
    private float mAmplitude;
    private float mPeriod;

    /**
     * Instantiates a new elastic ease out.
     *
     * @param amplitude the amplitude, if 0 or less than <code>1</code> use
     *                  <code>1</code> and a <code>period/4</code> shift.
     * @param period the period, if 0 use <code>0.3</code>.
     */
    public ElasticEaseOut(float amplitude, float period) {
        mAmplitude = amplitude;
        mPeriod = period;
    }

    @Override
    public float getInterpolation(float input) {
        return out(input, mAmplitude, mPeriod);
    }

    private float out(float input, float amplitude, float period) {
        float result = 0.0f;

        // Endpoints are pinned. At input 1 the formula would miss 1 by up to amplitude / 1024.
        if (input == 0.0f) {
            result = 0.0f;
        } else if (input >= 1.0f) {
            result = 1.0f;
        } else {
            if (period == 0.0f) {
                period = 0.3f;
            }

            float s;

            // Amplitudes below 1 are raised to 1. s shifts the sine so the curve starts at 0: with
            // the default period 0.3, s = 0.3 / 4 = 0.075.
            if (amplitude == 0.0f || amplitude < 1.0f) {
                amplitude = 1.0f;
                s = period / 4.0f;
            } else {
                // asin(1 / amplitude) makes amplitude * sin(-s * 2π / period) equal -1, so the
                // result at input 0 stays 0 for any amplitude of 1 or more.
                s = (float) (period / (2.0f * Math.PI) * Math.asin(1.0f / amplitude));
            }

            double exp = Math.pow(2, -10.0f * input);
            double ang = ((input - s) * (2.0f * Math.PI)) / period;
            // With defaults at input 0.5: 2^-5 = 0.03125, sin(8.90) ≈ 0.5, result ≈ 1.0156, which
            // overshoots past 1.
            result = (float) (amplitude * exp * Math.sin(ang) + 1.0);
        }

        return result;
    }
}
