/*
 * Wraps a SemDvfsManager: the constructor sets its value to entry maxLevel of the supported
 * frequency table, and boostUp acquires it for a timeout, returning false when no manager was
 * created.
 */
package com.samsung.knox.securefolder.util;

import android.content.Context;

import com.samsung.android.os.SemDvfsManager;

class MinLimit {

    private SemDvfsManager mDvfsMin;

    MinLimit(Context context, String caller, int type, int maxLevel) {
        mDvfsMin = SemDvfsManager.createInstance(context, caller, type);

        if (mDvfsMin != null) {
            int[] maxFrequencyTable = mDvfsMin.getSupportedFrequency();
            // With maxLevel 3 and a 3-entry table the value is left unset.
            if (maxFrequencyTable != null && maxFrequencyTable.length > maxLevel) {
                mDvfsMin.setDvfsValue(maxFrequencyTable[maxLevel]);
            }
        }
    }

    boolean boostUp(int timeoutMilliSec) {
        if (mDvfsMin != null) {
            mDvfsMin.acquire(timeoutMilliSec);
            return true;
        }
        return false;
    }
}
