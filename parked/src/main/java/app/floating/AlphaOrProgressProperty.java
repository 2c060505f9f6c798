/*
 * Animatable float property whose mode picks the target it drives: modes 0, 1 and 2 all read and
 * write a View's alpha, and every other mode drives a SeslProgressBar's progress value. The target
 * is cast on each call, so a target whose type does not match the mode throws ClassCastException.
 */
package app.floating;

import android.util.FloatProperty;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.SeslProgressBar;

public final class AlphaOrProgressProperty extends FloatProperty {
    public final int mode;

    public AlphaOrProgressProperty(String name, int mode) {
        super(name);
        this.mode = mode;
    }

    @Override
    public final Object get(Object target) {
        // Modes 0, 1 and 2 behave identically, and each casts the target to View.
        switch (mode) {
            case 0: {
                View view = (View) target;
                return view.getAlpha();
            }
            case 1: {
                View view = (View) target;
                return view.getAlpha();
            }
            case 2: {
                View view = (View) target;
                return view.getAlpha();
            }
            // Any mode other than 0, 1 or 2 lands here, so mode 3 returns the float that setValue
            // last stored in h0.
            default:
                return ((SeslProgressBar) target).h0;
        }
    }

    @Override
    public final void setValue(Object target, float value) {
        switch (mode) {
            case 0: {
                View view = (View) target;
                view.setAlpha(value);
                return;
            }
            case 1: {
                View view = (View) target;
                view.setAlpha(value);
                return;
            }
            case 2: {
                View view = (View) target;
                view.setAlpha(value);
                return;
            }
            default: {
                SeslProgressBar seslProgressBar = (SeslProgressBar) target;
                DecelerateInterpolator decelerateInterpolator = SeslProgressBar.p0;
                // The value is first passed to p with the progress id, then stored in h0 so that
                // get hands the same number back to the animator.
                seslProgressBar.p(android.R.id.progress, value);
                seslProgressBar.h0 = value;
                return;
            }
        }
    }
}
