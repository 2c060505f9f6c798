/*
 * Bezier controls (0.17,0.17) and (0.4,1): starts at linear speed, then eases out.
 */
package com.samsung.knox.securefolder.util.animation;

import android.view.animation.PathInterpolator;

public class SineOut60 extends PathInterpolator {
    public SineOut60() {
        super(0.17f, 0.17f, 0.4f, 1.0f);
    }
}
