package com.samsung.android.mas.ads.view;

/**
 * Hears the items of an ad view's information menu.
 *
 * @param <T> the ad view whose menu was used
 */
public interface AdMenuItemClickListener<T> {
    void onAboutAdItemClicked(T adView);

    /**
     * @param timeout for how long the ad stays hidden, in milliseconds
     */
    void onHideAdItemClicked(long timeout, T adView);
}
