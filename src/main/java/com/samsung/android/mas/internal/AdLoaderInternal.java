package com.samsung.android.mas.internal;

import android.content.Context;

import com.samsung.android.mas.ads.AdRequestInfo;
import com.samsung.android.mas.ads.ErrorListener;
import com.samsung.android.mas.ads.NativeAd;
import com.samsung.android.mas.ads.NativeAppIconAd;
import com.samsung.android.mas.ads.NativeIconAdListener;
import com.samsung.android.mas.ads.NativeVideoAd;
import com.samsung.android.mas.internal.configuration.AdConfigListener;
import com.samsung.android.mas.internal.event.sdkreport.SdkReportManager;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.ifa.AdIdInfoListener;
import com.samsung.android.mas.internal.ifa.AdIdInfoService;
import com.samsung.android.mas.internal.request.AdRequestBuilder;
import com.samsung.android.mas.internal.response.AdResponseParser;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.cachemanager.AdCacheMgr;
import com.samsung.android.mas.internal.utils.cachemanager.CacheManager;
import com.samsung.android.mas.ssp.ServerRequester;

/**
 * Class responsible to hold interface to Ad UI in the app. Handles the ad loading,
 * triggers ad requests, SDK report.
 */
public class AdLoaderInternal {

    /**
     * Typed as Object because the accepted listener type depends on the ad type. adRequestFailed
     * casts it to ErrorListener, so any listener set here must also implement that interface.
     */
    private static final String TAG = "AdLoaderInternal";
    private final Context mContext;
    private Object mAdListener;
    private boolean mAssetDownloadNeeded;
    private boolean mAdFromCache;
    private AdRequestInfo mAdRequestInfo = null;
    private RequestStatus mStatus;
    private NativeAd mNativeAd;
    private AdRefreshHandler mAdRefreshHandler;
    private AdIdHandler mAdIdHandler;
    /**
     * These two flags join two results that can finish in either order, the ad response and the ad
     * id validation. callAppUI runs from whichever finishes second.
     */
    private boolean mAdIdInfoValidated = true;
    private boolean mResponseReceived = false;
    private int mError;

    public AdLoaderInternal(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Internal function to check whether AppListener is valid
     *
     * @return true if valid, false otherwise
     */
    private boolean isAdListenerValid() {
        // Ad type 1 accepts either icon listener and type 2 only the video listener; any other ad
        // type is always rejected. mAdRequestInfo must be non-null here.
        if ((mAdRequestInfo.getAdType() == 1 &&
                (mAdListener instanceof NativeAppIconAd.NativeAppIconAdListener
                        || mAdListener instanceof NativeIconAdListener)) ||
                (mAdRequestInfo.getAdType() == 2 &&
                        mAdListener instanceof NativeVideoAd.NativeVideoAdListener)) {
            return true;
        }
        Log.d(TAG, "Invalid Listener !! return");
        return false;
    }

    /**
     * public function to request Ad
     *
     * @param requestInfo requestInfo object representing ad request parameters
     * @return ontime ad status
     */
    public int requestLoadAd(AdRequestInfo requestInfo) {
        // Zero means the request was accepted; the ad or the failure arrives later through the
        // listener.
        int adRequeststatus = 0;
        Log.d(TAG, "requestLoadAd");
        // store the request info
        AdRequestInfo previousRequestInfo = mAdRequestInfo;
        mAdRequestInfo = requestInfo;
        AdServiceInternal adService = AdServiceInternal.getInstance();

        // The message digest is set only by AdServiceInternal.configure with non-null arguments,
        // so this detects that configure has not run.
        if (adService.getMessageDigest() == null) {
            Log.e(TAG, "SDK not initialised, return");
            adRequeststatus = 103;
        } else if (!isAdListenerValid()) {
            Log.e(TAG, "Ad listener set is invalid");
            adRequeststatus = 102;
        } else if (mStatus != null && mStatus.isRunning()) {
            adRequeststatus = 104;
            Log.e(TAG, "Request already in process");
        } else {
            // A fresh RequestStatus per request, so the cancelled state of an earlier request
            // cannot affect this one.
            mStatus = new RequestStatus();
            mStatus.onRequestStart();
            AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();
            // Also false after clearAdConfiguration. ConfigurationListener either calls
            // requestAdAsync once the fetch ends or fails the request.
            if (!adServiceInternal.isConfigured()) {
                // wait for config to be fetched, configuration listener will come back to this method after config
                // fetched.
                Log.d(TAG, "Valid configuration not available. Requesting for config first...");
                adServiceInternal.getAdConfigAsync(mContext, new ConfigurationListener());
            } else {
                requestAdAsync();
            }
        }
        // A rejected call must not change the info used by the request still running.
        if (adRequeststatus != 0 && mStatus != null && mStatus.isRunning()) {
            mAdRequestInfo = previousRequestInfo;
        }
        return adRequeststatus;
    }

    /**
     * function to request ad asynchronously
     */
    private void requestAdAsync() {
        Log.d(TAG, "requestAdAsync");
        // Per-request state is reset here; leftovers from the previous ad would otherwise be
        // delivered or would hold back delivery.
        mAdIdInfoValidated = true;
        mResponseReceived = false;
        mNativeAd = null;
        mError = 0;
        // Removes any pending refresh so an explicit load does not get a second, overlapping
        // refresh.
        stopAdRefreshHandler();

        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();

        if (mAdIdHandler == null) {
            mAdIdHandler = new AdIdHandler();
        }
        // fetch the adIdInfo to be embedded in the request
        AdIdInfoService adIdInfoService = AdIdInfoService.getInstance();
        AdIdInfo adIdInfo = adIdInfoService.getAdIdInfoFromCache(mContext);
        if (adIdInfo != null) {
            // ad id must get validated later, until then freeze ad loading, UI callback etc.
            Log.d(TAG, "Cached ad id is available. Validation will be required later...");
            // Delivery now waits for both onAdIdValidation and onTaskCompleted. Without a cached
            // id nothing is validated and the flag stays true.
            mAdIdInfoValidated = false;
            adIdInfoService.validateAdIdInfoAsync(mAdIdHandler, mContext);
        }
        adRequestBuilder.setAdIdInfo(adIdInfo);

        adRequestBuilder.setAdRequestInfo(mAdRequestInfo);

        AdResponseParser adResponseParser = new AdResponseParser(mAdRequestInfo, mStatus, mContext);
        adResponseParser.setAssetDownloadNeeded(mAssetDownloadNeeded);
        adResponseParser.setAdLoadListener(new AdLoadListener());

        AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(mContext);
        // Only the first placement is used for the cache lookup; an empty placement list throws
        // IndexOutOfBoundsException.
        String placementId = mAdRequestInfo.getAdPlacements().get(0).getPlacementId();
        // A successful cache parse delivers through the same AdLoadListener and skips the server
        // request entirely.
        if (mAdFromCache && adCacheMgr.parseAdFromCache(placementId, mAdRequestInfo.getAdType(), adResponseParser)) {
            return;
        }
        // send the request to SSP
        ServerRequester.getInstance().sendAdRequest(mContext, adRequestBuilder, adResponseParser);
    }

    /**
     * public function to cancel ad request
     *
     * @param fromUser boolean to indicate that call was from user
     */
    public void cancelRequest(boolean fromUser) {
        Log.d(TAG, "cancelRequest, fromUser=" + fromUser);
        // Does nothing once the request has ended or was already cancelled, so no second report is
        // sent.
        if (mStatus != null && mStatus.isRunning()) {
            mStatus.cancelRequest();
            // only a cancellation by the user is reported here
            if (fromUser) {
                sendSdkReport(ErrorCodes.AD_LOAD_ERROR_REQUEST_CANCELLED);
            }
        }
    }

    /**
     * public function to set ad listener
     */
    public void setAdListener(Object listener) {
        mAdListener = listener;
    }

    /**
     * public function to set asset download flag
     */
    public void setAssetDownloadNeeded(boolean enableAssetDownload) {
        mAssetDownloadNeeded = enableAssetDownload;
    }

    /**
     * public function to set ad from cache flag
     */
    public void setAdFromCache(boolean adFromCache) {
        mAdFromCache = adFromCache;
    }

    /**
     * internal function to start Ad refresh handler
     */
    private void startAdRefreshHandler() {
        if (mAdRefreshHandler == null) {
            mAdRefreshHandler = new AdRefreshHandler(this);
        }
        Log.d(TAG, "starting refresh handler");
        mAdRefreshHandler.startHandler();
    }

    /**
     * public function to stop Ad refresh handler
     */
    public void stopAdRefreshHandler() {
        if (mAdRefreshHandler != null) {
            Log.d(TAG, "stopping refresh handler");
            mAdRefreshHandler.stopHandler();
        }
    }

    /**
     * function to refresh the ad with the last request info
     */
    void refreshAd() {
        // Goes through requestLoadAd, so its checks apply and a request still running makes this
        // refresh do nothing. The next refresh is scheduled only after a successful delivery in
        // callAppUI.
        if (mAdListener == null) {
            Log.e(TAG, "listener not set. failed to refresh ad");
        } else {
            requestLoadAd(mAdRequestInfo);
        }
    }

    /**
     * Internal function called on ad request failure
     */
    private void adRequestFailed(int error) {
        Log.e(TAG, "Request failed, error = " + error);

        // Marking the status cancelled makes late callbacks from the config fetch, the parser or
        // the id validation return without acting.
        cancelRequest(false);

        sendSdkReport(error);

        if (mAdListener == null) {
            Log.e(TAG, "adRequestFailed: mAdListener is null. Unable to send UI callback.");
        } else {
            ErrorListener errorListener = (ErrorListener) mAdListener;
            errorListener.onAdFailedToLoad(ErrorCodes.getAPIError(error));
        }
    }

    /**
     * internal function to check for ad load timeout and error conditions,
     * if not send UI callbacks to Ad listener set.
     */
    private void callAppUI() {
        try {
            // A missing ad or an error is checked before the timeout, so such a failure reports
            // its own code rather than the timeout code.
            if (mNativeAd == null || mError != 0) {
                adRequestFailed(mError);
            } else if (mStatus.isTimedOut()) {
                Log.e(TAG, "Ad Load timeout. Load failed!");
                adRequestFailed(ErrorCodes.AD_LOAD_ERROR_REQUEST_TIMED_OUT);
            } else {
                // Success is reported with reason code 0 before the app callback runs.
                sendSdkReport(0);

                switch (mAdRequestInfo.getAdType()) {
                    case 1:

                        // A listener that matches neither interface gets no callback, but the
                        // refresh is still started.
                        NativeAppIconAd nativeAppIconAd = (NativeAppIconAd) mNativeAd;
                        if (mAdListener instanceof NativeAppIconAd.NativeAppIconAdListener) {
                            NativeAppIconAd.NativeAppIconAdListener appIconListener =
                                    (NativeAppIconAd.NativeAppIconAdListener) mAdListener;
                            appIconListener.onAdLoaded(nativeAppIconAd);
                        } else if (mAdListener instanceof NativeIconAdListener) {
                            NativeIconAdListener nativeIconListener =
                                    (NativeIconAdListener) mAdListener;
                            nativeIconListener.onAdLoaded(nativeAppIconAd);
                        } else {
                            Log.e(TAG, "callAppUI: invalid mAdListener. Unable to send UI callback.");
                        }

                        break;

                    case 2:
                        NativeVideoAd nativeVideoAd = (NativeVideoAd) mNativeAd;
                        if (mAdListener instanceof NativeVideoAd.NativeVideoAdListener) {
                            NativeVideoAd.NativeVideoAdListener videoAdListener =
                                    (NativeVideoAd.NativeVideoAdListener) mAdListener;
                            videoAdListener.onAdLoaded(nativeVideoAd);
                        }
                        break;

                    default:
                        Log.e(TAG, "callAppUI: invalid AdType. Unable to send UI callback.");
                        break;
                }

                // Scheduled only after a successful delivery; a failure or timeout leaves no
                // refresh pending until the app loads again.
                startAdRefreshHandler();
            }
        } catch (IllegalStateException exception) {
            // An IllegalStateException thrown anywhere above skips startAdRefreshHandler, so no
            // refresh is scheduled.
            Log.e(TAG, exception.toString());
        }
    }


    /**
     * Internal function to send SDK report
     */
    private void sendSdkReport(int reasonCode) {
        // Reason code 202 is never reported; every other code, including 0 for success, is sent.
        if (reasonCode == 202) {
            Log.d(TAG, "Network Error - Do not send Sdk Report");
        } else {
            SdkReportManager sdkReportManager = new SdkReportManager();
            sdkReportManager.sendReport(mContext, mStatus, reasonCode);
        }
    }

    /***
     * Config listener class for internal ad config listener
     */
    class ConfigurationListener implements AdConfigListener {

        @Override
        public void onConfigRetrieved() {
            // A request cancelled while the configuration was fetched is dropped without any
            // callback or report.
            if (mStatus != null && mStatus.isCancelled()) {
                Log.d(TAG, "onConfigRetrieved: Request is cancelled. Return!");
            } else {
                requestAdAsync();
            }
        }

        @Override
        public void onConfigRetrievalFailed() {
            Log.e(TAG, "onConfigRetrievalFailed: Request is cancelled. Return!");
            // Fails with 205 even for a request already cancelled; cancelRequest then does
            // nothing, but the report and the listener callback still go out.
            adRequestFailed(205);
        }
    }

    /***
     * Internal AdId handler class for validating AdId
     */
    public class AdIdHandler implements AdIdInfoListener {

        @Override
        public void onAdIdValidation(boolean isValid) {
            if (!isValid) {
                // if not valid, clear ad cache and return error, Ad won't load
                Log.e(TAG, "Ad id validation failed");
                // Resetting the ad cache means nothing cached before the failed validation can be
                // served from cache later.
                AdCacheMgr adCacheMgr = CacheManager.getAdCacheMgr(mContext);
                adCacheMgr.resetAdCache();
                adRequestFailed(ErrorCodes.AD_LOAD_ERROR_AD_ID_VALIDATION_FAILED);
            } else {
                Log.d(TAG, "AdIdInfo validation successful");
                mAdIdInfoValidated = true;
                // If the response has not arrived yet, onTaskCompleted delivers it, since the flag
                // is now true.
                if (mResponseReceived) {
                    /* AdIdInfo Validation received after Ad Response fetch.
                     * So from here onwards we need to call callAppUI.
                     */
                    callAppUI();
                }
            }
        }
    }

    /***
     * Internal adLoadListener class for AdResponse Parser
     */
    class AdLoadListener implements OnAdLoadTaskCompletedListener {

        public void onTaskCompleted(NativeAd ad, int error) {
            // Responses for a cancelled request are dropped, including one cancelled by a failed
            // id validation.
            if (mStatus.isCancelled()) {
                Log.e(TAG, "onTaskCompleted: Request is cancelled. Return!");
            } else {
                mStatus.onRequestEnd();
                mNativeAd = ad;
                mError = error;
                // Set before the check below so a later successful validation knows it must
                // deliver.
                mResponseReceived = true;
                //Look for the ad Id validation to be over before starting UI call back
                if (mAdIdInfoValidated) {
                    // ad Id validation already complete, start UI callback
                    callAppUI();
                }
            }
        }
    }
}
