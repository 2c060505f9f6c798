/*
 * Holds the fade-in and fade-out durations and the interpolators for floating animations; the
 * durations depend on a system flag, and every interpolator is the same linear curve.
 */
package app.floating;

import app.work.SystemFlags;

import android.view.animation.PathInterpolator;

public final class AnimTimings {
    public static final PathInterpolator LINEAR_INTERPOLATOR = new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f);
    public final long fadeInDuration;
    public final PathInterpolator interpolator;
    public final long fadeOutDuration;
    public final PathInterpolator defaultInterpolator;

    public AnimTimings() {
        // When SystemFlags.read returns the string "false", this is 80; any other result gives
        // 150.
        this.fadeInDuration =
                SystemFlags.read("false").equals("false") ? 80 : 150;
        this.interpolator = LINEAR_INTERPOLATOR;
        this.fadeOutDuration =
                SystemFlags.read("false").equals("false") ? 80 : 150;
        // This is the same linear instance as interpolator, not a separate curve.
        this.defaultInterpolator = interpolator;
    }
}
