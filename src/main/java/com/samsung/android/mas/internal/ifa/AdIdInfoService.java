/*
 * Process-wide singleton that fetches the advertising id from Google Play services, stores it in
 * the "adIdInfo" shared preferences and checks whether a fresh value matches the last known one.
 * validateAdIdInfoAsync queues listeners and starts a retrieval task only when none is running.
 * The task calls getAdIdInfo in the background; onRetrieved then notifies the queued listeners and
 * replaces mCachedAdIdInfo.
 */
package com.samsung.android.mas.internal.ifa;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.ThreadPoolManager;
import com.samsung.android.mas.internal.utils.cachemanager.SharedPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class AdIdInfoService {

    private static final String TAG = "AdIdInfoService";

    private static AdIdInfoService mAdIdInfoService = null;

    /**
     * Prevents a second retrieval from starting while one is in flight; cleared in onRetrieved.
     */
    private boolean mIsTaskRunning = false;

    private ArrayList<AdIdInfoListener> mAdIdInfoListeners = new ArrayList<>();

    /**
     * Last known id: set from storage by getAdIdInfoFromCache or from the previous retrieval in
     * onRetrieved, and used as the reference in isAdIdValid.
     */
    private AdIdInfo mCachedAdIdInfo;

    private AdIdInfoService() {
    }

    public static synchronized AdIdInfoService getInstance() {
        if (mAdIdInfoService == null) {
            mAdIdInfoService = new AdIdInfoService();
        }
        return mAdIdInfoService;
    }

    public AdIdInfo getAdIdInfoFromCache(final Context context) {
        SharedPreferenceManager sharedPreferenceManagerAdIdInfo =
                new SharedPreferenceManager("adIdInfo", context);
        mCachedAdIdInfo = sharedPreferenceManagerAdIdInfo.getAdIdInfo();
        return mCachedAdIdInfo == null ? null : mCachedAdIdInfo;
    }

    private synchronized void writeAdIdInfoCache(AdIdInfo adIdInfo, final Context context) {

        SharedPreferenceManager sharedPreferenceManagerAdIdInfo =
                new SharedPreferenceManager("adIdInfo", context);
        sharedPreferenceManagerAdIdInfo.writeAdIdInfo(adIdInfo);
    }

    public AdIdInfo getAdIdInfo(final Context context) {
        try {
            AdvertisingIdClient.Info adIdInfoClient = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adIdInfoClient == null) {
                return null;
            }
            AdIdInfo adIdInfo = new AdIdInfo(adIdInfoClient);
            // Each successful fetch overwrites the stored copy, but mCachedAdIdInfo is left
            // unchanged so onRetrieved can still compare old against new.
            writeAdIdInfoCache(adIdInfo, context);
            return adIdInfo;
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException
                | IOException exception) {
            Log.e(TAG, exception);
            return null;
        }
    }

    public void validateAdIdInfoAsync(final AdIdInfoListener adIdInfoListener,
                                      final Context context) {
        mAdIdInfoListeners.add(adIdInfoListener);
        if (!mIsTaskRunning) {
            new AdIdInfoRetrieverTask()
                    .executeOnExecutor(ThreadPoolManager.getInstance().getExecutor(), context);
            mIsTaskRunning = true;
        }
    }

    void onRetrieved(AdIdInfo adIdInfo) {
        LogS.d(TAG, "AdIdInfo retrieved from ad client");
        mIsTaskRunning = false;
        ArrayList<AdIdInfoListener> adIdInfoListeners = mAdIdInfoListeners;
        // The list is swapped before notifying, so a listener added from inside a callback goes
        // into the new list and starts a fresh retrieval rather than changing the list being
        // iterated.
        mAdIdInfoListeners = new ArrayList<AdIdInfoListener>();
        for (AdIdInfoListener adIdInfoListener : adIdInfoListeners) {
            adIdInfoListener.onAdIdValidation(isAdIdValid(adIdInfo));
        }
        adIdInfoListeners.clear();
        // Updated only after all listeners are told, because isAdIdValid compares against the
        // previous value; e.g. cached ifa "a" with lmt 0 and new ifa "a" with lmt 1 reports false
        // to each listener.
        mCachedAdIdInfo = adIdInfo;
    }

    private boolean compareStringUtil(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    private boolean isAdIdValid(final AdIdInfo adIdInfo) {
        return adIdInfo != null && mCachedAdIdInfo != null
                && compareStringUtil(adIdInfo.getIfa(), mCachedAdIdInfo.getIfa())
                && adIdInfo.getLmt() == mCachedAdIdInfo.getLmt();
    }
}
