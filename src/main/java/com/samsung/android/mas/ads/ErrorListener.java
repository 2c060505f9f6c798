package com.samsung.android.mas.ads;

/**
 * What every ad listener hears when a load fails.
 */
public interface ErrorListener {
    /**
     * Listen for 'Ad failed to load' callback.
     *
     * @param errorCode the reason, one of the API error codes
     */
    void onAdFailedToLoad(int errorCode);
}
