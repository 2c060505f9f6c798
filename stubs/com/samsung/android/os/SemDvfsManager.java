package com.samsung.android.os;

import android.content.Context;

/**
 * Stand-in for the device vendor framework's CPU frequency (DVFS) lock manager (not available off
 * the device). Called members only; the stand-in offers no frequencies and boosts nothing.
 */
public class SemDvfsManager {

    private int dvfsValue;

    public static SemDvfsManager createInstance(Context context, String lockName, int type) {
        return new SemDvfsManager();
    }

    public int[] getSupportedFrequency() {
        return new int[0];
    }

    public void setDvfsValue(int value) {
        dvfsValue = value;
    }

    public void acquire(int duration) {
    }
}
