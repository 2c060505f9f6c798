/*
 * One-argument callback that disposes its AnimatedNumber when given a Throwable and returns o_2.a.
 * Any kind other than 0 also passes the throwable to k_2.e as "it" before disposing.
 */
package app.animation;

import ge.o_2;

import ue.b_2;

import ve.k_2;

public final class DisposeOnErrorCallback implements b_2 {
    public final AnimatedNumber target;
    public final int kind;

    public DisposeOnErrorCallback(AnimatedNumber an, int kind) {
        this.kind = kind;
        target = an;
    }

    @Override
    public final Object invoke(Object throwable) {
        switch (kind) {
            case 0:
                // A non-Throwable argument fails this cast, so dispose is then skipped.
                Throwable it = (Throwable) throwable;
                target.dispose();
                return o_2.a;
            default:
                k_2.e("it", (Throwable) throwable);
                target.dispose();
                return o_2.a;
        }
    }
}
