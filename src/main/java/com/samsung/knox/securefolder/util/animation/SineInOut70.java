/*
 * Bezier easing with controls (0.33,0) and (0.3,1), decelerating sooner still.
 */
package com.samsung.knox.securefolder.util.animation;

import android.view.animation.PathInterpolator;

public class SineInOut70 extends PathInterpolator {
    public SineInOut70() {
        super(0.33f, 0.0f, 0.3f, 1.0f);
    }
}
