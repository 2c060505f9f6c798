/*
 * Holds the log tag for constraint tracking and starts watching one work spec's constraints.
 * constraintsFlow bundles the monitor, spec and listener into a q0_2 block and passes it to a0_2.o
 * on a scope built from the dispatcher.
 */
package net.sydalia;

import app.work.q0_2;

import app.work.store.p_2;

import qh.a0_2;
import qh.p1_2;
import qh.v_2;

import ve.k_2;

import z3.x_2;

public abstract class ConstraintsTracker {
    public static final String TAG;

    static {
        // Computed once at class load; ActionWrapper logs with it when the shared callback is
        // unregistered.
        String tag = x_2.f("WorkConstraintsTracker");
        k_2.d("tagWithPrefix(...)", tag);
        TAG = tag;
    }

    public static final p1_2 constraintsFlow(ConstraintsMonitor monitor, p_2 workSpec, v_2 dispatcher, ConstraintListener constraintListener) {
        // Only monitor, dispatcher and listener are null-checked; workSpec is passed on unchecked.
        k_2.e("<this>", monitor);
        k_2.e("dispatcher", dispatcher);
        k_2.e("listener", constraintListener);
        return a0_2.o(a0_2.a(dispatcher), null, null, new q0_2(monitor, workSpec, constraintListener, null, 2), 3);
    }
}
