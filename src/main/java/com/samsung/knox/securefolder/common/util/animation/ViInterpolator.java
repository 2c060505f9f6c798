package com.samsung.knox.securefolder.common.util.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.samsung.knox.securefolder.common.util.ui.ViInterpolatorImpl;

/**
 * The Java version's curve table: the same numbered curves the main version's ViInterpolatorImpl gives.
 */
public class ViInterpolator {
    public static final Interpolator LINEAR = new LinearInterpolator();

    public static PathInterpolator getInterploator(int curveType) {
        return new ViInterpolatorImpl().getInterpolator(curveType);
    }
}
