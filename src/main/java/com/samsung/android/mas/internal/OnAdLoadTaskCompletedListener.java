package com.samsung.android.mas.internal;

import com.samsung.android.mas.ads.NativeAd;

/**
 *  callback interface to notify Ad load completion status
 */
public interface OnAdLoadTaskCompletedListener {
    /**
     * callback function called on ad load complete task
     */
    void onTaskCompleted(NativeAd nativeAd, int errorCode);
}
