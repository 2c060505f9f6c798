/*
 * Holds a minimum-frequency DVFS lock: the constructor creates it and pins it to the supported
 * frequency at minimumFreqIndex, and boostUp acquires it for a duration.
 */
package com.samsung.knox.securefolder.common.util;

import android.content.Context;

import com.samsung.android.os.SemDvfsManager;

class MinLimit {

    private SemDvfsManager mDvfsMin;

    MinLimit(Context context, String lockName, int level, int minimumFreqIndex) {
        mDvfsMin = SemDvfsManager.createInstance(context, lockName, level);
        if (mDvfsMin != null) {
            int[] supportedFreqArr = mDvfsMin.getSupportedFrequency();
            // An index past the end of the array leaves the manager at its default value instead
            // of throwing.
            if (supportedFreqArr != null && supportedFreqArr.length > minimumFreqIndex) {
                mDvfsMin.setDvfsValue(supportedFreqArr[minimumFreqIndex]);
            }
        }
    }

    boolean boostUp(int duration) {
        if (mDvfsMin != null) {
            mDvfsMin.acquire(duration);
            return true;
        }
        return false;
    }
}
