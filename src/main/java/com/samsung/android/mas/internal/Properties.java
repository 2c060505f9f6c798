/*
 * Holds fixed tuning values for the ad SDK: cache and refresh lifetimes, hidden-ad list limits,
 * config cache validity, server retry count, request timeout and whether video starts muted.
 */
package com.samsung.android.mas.internal;

public final class Properties {

    public static final int DEFAULT_CACHED_AD_TIMEOUT = 3600000; // In millisec
    public static final int DEFAULT_AD_REFRESH_TTL = 3600000; // In millisec

    public static final int DEFAULT_AD_HIDE_LIST_SIZE = 200;
    /**
     * 7776000000 ms is too large for an int, so this value is a long with the L suffix, unlike the
     * other durations.
     */
    public static final long DEFAULT_AD_HIDE_TIMEOUT = 7776000000L; // 90 * 24 * 60 * 60 * 1000, 90 days

    /**
     * 60*60*24*1000 = 86400000 ms, which still fits in an int.
     */
    public static final int DEFAULT_CONFIG_CACHE_VALIDITY = 60 * 60 * 24 * 1000; // cached config validity of 1 day
    public static final int SERVER_CONNECTION_TRY_COUNT = 3;
    public static final int DEFAULT_AD_TIMEOUT = 5000; //5 sec
    public static final boolean AD_VIDEOPLAYER_START_MUTED = true;

    private Properties() {

    }
}
