/*
 * Network constraint controller built around a ConnectivityManager. a() reports whether a work
 * spec has a non-null j.a(). b() wraps a q0_2 block over the constraints and this controller in a
 * c_2, passing i_2.k, -2 and SUSPEND.
 */
package net.sydalia;

import app.work.q0_2;

import android.net.ConnectivityManager;

import e4.d_2;

import app.work.store.p_2;

import ke.i_2;

import sh.a_2;

import th.c_2;

import ve.k_2;

import z3.f_2;

public final class NetworkConstraintController implements d_2 {
    public final ConnectivityManager connectivityManager;

    public NetworkConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final boolean a(p_2 workSpec) {
        k_2.e("workSpec", workSpec);
        // A spec counts here only when j.a() returns a non-null value.
        return workSpec.j.a() != null;
    }

    @Override
    public final c_2 b(f_2 constraints) {
        k_2.e("constraints", constraints);
        return new c_2(new q0_2(constraints, this, null, 1), i_2.k, -2, a_2.SUSPEND);
    }
}
