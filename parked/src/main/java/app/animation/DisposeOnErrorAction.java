/*
 * Error callback that disposes the target AnimatedNumber when invoked with a Throwable, then
 * returns o_2.a. Both kind branches dispose; the default branch first passes the throwable to
 * k_2.e under the name "it".
 */
package app.animation;

import ge.o_2;

import ue.b_2;

import ve.k_2;

public final class DisposeOnErrorAction implements b_2 {
    public final AnimatedNumber target;
    public final int kind;

    public DisposeOnErrorAction(AnimatedNumber an, int kind) {
        this.kind = kind;
        target = an;
    }

    @Override
    public final Object invoke(Object throwable) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException for a non-Throwable argument, before dispose
                // can run.
                Throwable it = (Throwable) throwable;
                target.dispose();
                return o_2.a;
            default:
                final Throwable e = (Throwable) throwable;
                k_2.e("it", e);
                target.dispose();
                return o_2.a;
        }
    }
}
