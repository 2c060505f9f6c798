package com.samsung.android.mas.internal.response;

import android.content.Context;

import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.ads.NativeAd;
import com.samsung.android.mas.internal.OnAdLoadTaskCompletedListener;
import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;
import com.samsung.android.mas.internal.utils.imagedownloader.ImageDownloadQueue;
import com.samsung.android.mas.internal.utils.imagedownloader.OnDownloadCompletedListener;

/**
 * This class is responsible for parsing the ad response obtained from ad server
 */
public class AdResponseParser {

    private static final String TAG = "AdResponseParser";

    private AdRequestInfo mAdRequestInfo = null;
    private RequestStatus mRequestStatus = null;
    private Context mContext = null;

    private OnAdLoadTaskCompletedListener mAdLoadTaskListener = null;
    private boolean mAssetDownloadNeeded = true;

    /**
     * @param adReq - contains information regarding the ad request being processed
     * @param reqStatus - contains information regarding current processing status of request
     * @param context - Application context
     */

    public AdResponseParser(AdRequestInfo adReq, RequestStatus reqStatus, Context context) {
        mAdRequestInfo = adReq;
        mRequestStatus = reqStatus;
        mContext = context;
    }

    /**
     * This method specifies whether this class should download assets when processing the AdResponse or not
     * @param assetDownloadNeeded - True - downloads assets, False - Does not download assets
     */
    public void setAssetDownloadNeeded(boolean assetDownloadNeeded) {
        mAssetDownloadNeeded = assetDownloadNeeded;
    }

    /**
     * Sets Ad Load Listener
     * @param listener - AdloadTask listener
     */
    public void setAdLoadListener(OnAdLoadTaskCompletedListener listener) {
        mAdLoadTaskListener = listener;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public void writeResponseInCache(AdResponse response) {
        AdCacheMgr cacheMgr = CacheManager.getAdCacheMgr(mContext);
        cacheMgr.writeAdCache(mRequestStatus.getAdIdentifiers(), response);
    }

    public void parseResponse(AdResponse response) {
        if (mRequestStatus.isCancelled()) {
            return;
        }

        final AdResponse adResponse = response;
        final NativeAd ad = adResponse.createNativeAd(mAdRequestInfo, mRequestStatus.getAdIdentifiers(), mContext);
        if(ad == null) {
            Log.e(TAG, "AdResponse parsing failed");
            callOnFailed(304);
        } else {
            Log.d(TAG, "AdResponse parsing completed");

            ImageDownloadQueue imgQueue = ImageDownloadQueue.getInstance();
            imgQueue = imgQueue.releaseQueue();

            if (!mAssetDownloadNeeded) {
                mAdLoadTaskListener.onTaskCompleted(ad, 0);
                return;
            }

            imgQueue.downloadImages(mRequestStatus, new OnDownloadCompletedListener() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "Asset downloading completed");
                    mAdLoadTaskListener.onTaskCompleted(ad, 0);
                }

                @Override
                public void onFailed() {
                    Log.e(TAG, "Asset download failed");
                    callOnFailed(305);
                }
            }, mContext);
        }
    }

    public void callOnFailed(int errorCode) {
        mAdLoadTaskListener.onTaskCompleted(null, errorCode);
    }
}
