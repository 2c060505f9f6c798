/*
 * Exposes a number driven by an Android ValueAnimator. currentValue reports the animator's current
 * animated value, or the default when there is no animator or no value yet. The two convenience
 * constructors pick an Integer or Float default of -1, set valueType to match and store the
 * callback. dispatchValue hands this object, the number and the stored dispatcher to a q0_2 task,
 * launched through a0_2.o on a scope built from n_2.a.m. dispose detaches the animator's listeners
 * and cancels it.
 */
package app.animation;

import app.work.q0_2;

import android.animation.ValueAnimator;

import fi.a_2;

import qh.a0_2;
import qh.k0_2;
import qh.m0_2;

import rh.c_2;

import t2.v1;

import ue.b_2;

import ve.k_2;

import vh.n_2;

import xh.e_2;

public final class AnimatedNumber implements m0_2 {
    public final a_2 dispatcher;
    public final Number defaultValue;

    public int valueType;

    public ValueAnimator animator;

    public b_2 callback;

    public AnimatedNumber(Number defaultValue, a_2 dispatcher) {
        this.defaultValue = defaultValue;
        this.dispatcher = dispatcher;
    }

    /**
     * Integer default -1; valueType 0 marks integer values.
     */
    public AnimatedNumber(a_2 dispatcher, v1 callback) {
        this(Integer.valueOf(-1), dispatcher);
        valueType = 0;
        this.callback = callback;
    }

    /**
     * The byte parameter only tells this overload apart; it gives a Float default of -1 and
     * valueType 1.
     */
    public AnimatedNumber(a_2 dispatcher, v1 callback, byte b) {
        this(Float.valueOf(-1f), dispatcher);
        valueType = 1;
        this.callback = callback;
    }

    /**
     * Returns Object because the value may be an Integer or a Float, depending on the constructor
     * used.
     */
    public final Object currentValue() {
        Object animatedValue = null;
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null)
            animatedValue = valueAnimator.getAnimatedValue();
        // Falls back to the default value while the animator has no value
        if (animatedValue == null)
            animatedValue = defaultValue;

        return animatedValue;
    }

    public final void dispatchValue(Number number) {
        e_2 defaultContext = k0_2.a;
        c_2 mainDispatcher = n_2.a.m;
        k_2.e("dispatcher", mainDispatcher);
        a0_2.o(
                a0_2.a(mainDispatcher),
                null,
                null,
                new q0_2(this, number, dispatcher, null, 8),
                3);
    }

    @Override
    public final void dispose() {
        // Listeners are removed before cancel, so ValueAnimator.cancel has no listeners left to
        // notify of cancel or end. With a null animator both steps are skipped.
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null)
            valueAnimator.removeAllListeners();

        ValueAnimator valueAnimator2 = animator;
        if (valueAnimator2 != null)
            valueAnimator2.cancel();
    }
}
