/*
 * Cubic Bezier easing from (0,0) to (1,1) with symmetric control points (0.33,0) and (0.67,1).
 */
package com.samsung.knox.securefolder.util.animation;

import android.view.animation.PathInterpolator;

public class SineInOut33 extends PathInterpolator {
    public SineInOut33() {
        super(0.33f, 0.0f, 0.67f, 1.0f);
    }
}
