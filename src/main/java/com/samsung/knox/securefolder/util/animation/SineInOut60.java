/*
 * Bezier easing with controls (0.33,0) and (0.4,1), settling earlier than symmetric.
 */
package com.samsung.knox.securefolder.util.animation;

import android.view.animation.PathInterpolator;

public class SineInOut60 extends PathInterpolator {
    public SineInOut60() {
        super(0.33f, 0.0f, 0.4f, 1.0f);
    }
}
