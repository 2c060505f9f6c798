package com.samsung.android.mas.internal.request;

/** The request's regulations: 1 where the app is directed to children (COPPA). */
class Regs {
    private int coppa;

    Regs(int coppa) {
        this.coppa = coppa;
    }
}
