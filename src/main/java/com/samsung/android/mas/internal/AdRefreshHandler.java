package com.samsung.android.mas.internal;

import android.os.Handler;

import com.samsung.android.mas.internal.utils.LogS;

/***
 * AdRefreshHandler responsible to refresh ads at time interval provided
 * in config
 */
class AdRefreshHandler {

    private static final String TAG = "AdRefreshHandler";

    private final AdLoaderInternal mAdLoaderInternal;
    private Handler mHandler;
    private Runnable mRunnable;

    /***
     * Constructor for an AdRefreshHandler which makes a runnable task to refresh an Ad based
     * on refresh time provided in Ad config
     *
     * @param adLoaderInternal instance for which ad needs to be refreshed
     */
    AdRefreshHandler(AdLoaderInternal adLoaderInternal) {
        mAdLoaderInternal = adLoaderInternal;
        // One Runnable for the handler's lifetime, so removeCallbacks in stopHandler matches every
        // post of it.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                refreshAd();
            }
        };
    }

    void stopHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            LogS.d(TAG, "refresh handler stopped");
        }
    }

    void startHandler() {

        if (mHandler == null) {
            // The no-argument Handler binds to the Looper of the thread making the first call;
            // that thread must have one, and every refresh runs there.
            mHandler = new Handler();
        }
        int refreshTime = AdServiceInternal.getInstance().getRefreshTime();
        // A pending post is not removed first; requestAdAsync stops the handler before each load
        // so two refreshes are not queued. The default of 3600000 ms is one hour.
        mHandler.postDelayed(mRunnable, refreshTime);

        LogS.d(TAG, "refresh handler started for "
                + refreshTime + "ms");
    }

    /**
     * Internal function to send refresh request to
     * AdLoaderInternal.
     */
    private void refreshAd() {
        LogS.d(TAG, "refreshing ad");
        mAdLoaderInternal.refreshAd();
    }
}
