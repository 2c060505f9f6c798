package com.samsung.android.mas.internal.utils.cachemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.response.AdResponse;
import com.samsung.android.mas.internal.response.AdResponseParser;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * The ads last received, per placement, for as long as the configuration's cache interval, and
 * per placement and event type the bid ids whose event already reached the server.
 */
public class AdCacheMgr {
    private static final String TAG = "AdCacheMgr";
    private static final String PREFERENCE = "adCache";
    private static final String KEY_AD = "ad.";
    private static final String KEY_TIME = "time.";
    private static final String KEY_EVENTS = "events.";

    private final SharedPreferences mPreferences;

    AdCacheMgr(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    public synchronized void writeAdCache(AdIdentifiers adIdentifiers, AdResponse response) {
        if (adIdentifiers == null || response == null) {
            return;
        }
        String placementId = adIdentifiers.getPlacementId();
        mPreferences.edit()
                .putString(KEY_AD + placementId, new JSONConverter().toJsonObject(response))
                .putLong(KEY_TIME + placementId, System.currentTimeMillis())
                .apply();
    }

    private AdResponse readAdCache(String placementId) {
        long time = mPreferences.getLong(KEY_TIME + placementId, 0L);
        if (System.currentTimeMillis() - time > AdServiceInternal.getInstance().getCachedAdTimeout()) {
            return null;
        }
        AdResponse response = new JSONConverter().fromJsonString(
                mPreferences.getString(KEY_AD + placementId, null), AdResponse.class);
        return response == null || response.isNotValid() ? null : response;
    }

    /** Hands a cached, unexpired ad of the placement to the parser; false where there is none. */
    public synchronized boolean parseAdFromCache(String placementId, int adType, AdResponseParser parser) {
        AdResponse response = readAdCache(placementId);
        if (response == null) {
            return false;
        }
        Log.d(TAG, "Ad of type " + adType + " served from the cache");
        parser.parseResponse(response);
        return true;
    }

    /** Drops one bid of the cached ad; the placement's entry goes when no bid is left. */
    public synchronized void removeAdUnit(String placementId, String bidId) {
        AdResponse response = readAdCache(placementId);
        if (response == null) {
            return;
        }
        response.removeAd(bidId);
        if (response.isNotValid()) {
            mPreferences.edit().remove(KEY_AD + placementId).remove(KEY_TIME + placementId).apply();
        } else {
            mPreferences.edit().putString(KEY_AD + placementId, new JSONConverter().toJsonObject(response)).apply();
        }
    }

    public synchronized void resetAdCache() {
        mPreferences.edit().clear().apply();
    }

    /** A copy the caller may change; null where none was kept. */
    public synchronized Set<String> getEventSuccessSet(String placementId, int eventType) {
        Set<String> set = mPreferences.getStringSet(KEY_EVENTS + placementId + "." + eventType, null);
        return set == null ? null : new HashSet<>(set);
    }

    public synchronized void updateEventSuccessSet(String placementId, int eventType, Set<String> bidIds) {
        mPreferences.edit().putStringSet(KEY_EVENTS + placementId + "." + eventType, new HashSet<>(bidIds)).apply();
    }
}
