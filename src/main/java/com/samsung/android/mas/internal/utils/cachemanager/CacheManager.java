/*
 * Creates each cache manager on first request and returns the same instance afterwards. Both
 * getters are synchronized on the class, so concurrent first calls still make only one instance.
 */
package com.samsung.android.mas.internal.utils.cachemanager;

import android.content.Context;

/** Hands out the one ad cache and the one hidden-ads list of the process. */
public final class CacheManager {
    private static AdCacheMgr sAdCacheMgr;
    private static HiddenAdCacheMgr sHiddenAdCacheMgr;

    private CacheManager() {
    }

    public static synchronized AdCacheMgr getAdCacheMgr(Context context) {
        if (sAdCacheMgr == null) {
            // Keeps the application context, so the shared instance holds no activity whose
            // context was passed in.
            sAdCacheMgr = new AdCacheMgr(context.getApplicationContext());
        }
        return sAdCacheMgr;
    }

    public static synchronized HiddenAdCacheMgr getHiddenAdCacheMgr(Context context) {
        if (sHiddenAdCacheMgr == null) {
            sHiddenAdCacheMgr = new HiddenAdCacheMgr(context.getApplicationContext());
        }
        return sHiddenAdCacheMgr;
    }
}
