/*
 * Sends one ad request to the server's /AdRequest endpoint as a background POST and hands the
 * outcome to the AdResponseParser given as params[2]. The payload is built by the AdRequestBuilder
 * from params[1], but only when the ad service is configured and in the ad bucket. It is then
 * serialized to JSON, leaving out fields named in the service's blocked parameter list. Each
 * failing step stores a numeric code in mErrorCode on the worker thread, and onPostExecute either
 * caches and parses a valid response or passes that code to callOnFailed. The parser's
 * RequestStatus is checked after request creation and after response reading, for cancellation and
 * timeout.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.RequestStatus;
import com.samsung.android.mas.internal.request.AdRequest;
import com.samsung.android.mas.internal.request.AdRequestBuilder;
import com.samsung.android.mas.internal.response.AdResponse;
import com.samsung.android.mas.internal.response.AdResponseParser;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.NetworkManager;

import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class SendAdRequest extends SendPOSTRequest<AdResponse> {
    private AdRequestBuilder mAdRequestBuilder;
    private AdResponseParser mAdResponseParser;

    /**
     * Code recorded by whichever step failed; it stays 0 until then and is reported through
     * callOnFailed when no response is produced.
     */
    private int mErrorCode;

    @Override
    protected void onConnectionFailure() {
        Log.e(TAG, "onConnectionFailure");
        // Sets 203 only when no earlier step recorded a code; for example a 301 from payload
        // creation is still the reported code when the retry loop ends here.
        if (mErrorCode == 0) {
            mErrorCode = 203;
        }
    }

    /**
     * Returns null on every failure path, which makes writePayLoad fail the connection setup; a
     * cancelled request sets no code here, so it ends with 203 from onConnectionFailure unless a
     * code was already set.
     */
    @Override
    protected String createPayLoad(Context context) {
        String adRequestPayload = null;
        AdServiceInternal adService = AdServiceInternal.getInstance();

        if (adService.isConfigured() && adService.isInAdBucket()) {
            RequestStatus status = mAdResponseParser.getRequestStatus();

            AdRequest adRequest = mAdRequestBuilder.createAdRequest(context, status);

            if (adRequest == null) {
                Log.e(TAG, "AdRequest payload creation failed");
                mErrorCode = 301;

            } else {
                // Records the creation step on the shared status before cancellation and timeout
                // are checked.
                status.onAdRequestCreated();
                if (status.isCancelled()) {
                    Log.e(TAG, "Request is cancelled");

                } else if (status.isTimedOut()) {
                    Log.e(TAG, "Ad timed out in AdRequest creation");
                    mErrorCode = 307;

                } else {
                    adRequestPayload = getAdRequestJson(adRequest);
                }
            }

        } else {
            Log.e(TAG, "Device / App is not in Ad Bucket");
            mErrorCode = 201;
        }

        return adRequestPayload;
    }

    @Override
    void initParams(Object... params) {
        TAG = "SendAdRequest";
        mAdRequestBuilder = (AdRequestBuilder) params[1];
        mAdResponseParser = (AdResponseParser) params[2];
    }

    @Override
    String getServerUrl(Context context) {
        return ConnConst.getServerUrl(context) + "/AdRequest";
    }

    @Override
    protected AdResponse readResponse(Context context, int responseCode) {
        AdResponse adResponse = null;

        switch (responseCode) {
            case HttpsURLConnection.HTTP_OK: {
                Log.d(TAG, "HTTP_OK");

                String responsePayload = readInputStream();
                JSONConverter jsonConverter = new JSONConverter();
                adResponse = jsonConverter.fromJsonString(responsePayload, AdResponse.class);

                if (adResponse == null || adResponse.isNotValid()) {
                    Log.e("Invalid Ad response received");
                    mErrorCode = 203;
                    adResponse = null;

                } else {
                    // The response step is recorded on the shared status, and a timeout discards
                    // an otherwise valid response.
                    RequestStatus status = mAdResponseParser.getRequestStatus();
                    status.onAdResponse();

                    if (status.isTimedOut()) {
                        Log.e(TAG, "Ad timed out in reading Ad response");
                        mErrorCode = 307;
                        adResponse = null;
                    }
                }

                break;
            }

            case HttpsURLConnection.HTTP_NO_CONTENT: {
                Log.e(TAG, "No Ad from server");
                mErrorCode = 204;
                break;
            }

            case HttpsURLConnection.HTTP_FORBIDDEN: {
                mErrorCode = 201;
                handleErrorResponse(responseCode);
                break;
            }

            case HttpsURLConnection.HTTP_BAD_REQUEST: {
                mErrorCode = 302;
                handleErrorResponse(responseCode);
                break;
            }

            case HttpsURLConnection.HTTP_INTERNAL_ERROR: {
                mErrorCode = 303;
                handleErrorResponse(responseCode);
                break;
            }

            default:
                mErrorCode = 203;
                handleErrorResponse(responseCode);
        }
        return adResponse;
    }

    @Override
    protected void onPostExecute(AdResponse result) {
        if (result != null) {
            mAdResponseParser.writeResponseInCache(result);
            mAdResponseParser.parseResponse(result);

        } else {
            mAdResponseParser.callOnFailed(mErrorCode);
        }
    }

    @Override
    protected boolean isOnline(Context context) {
        NetworkManager networkManager = new NetworkManager(context);

        if (!networkManager.isConnected()) {
            mErrorCode = 202;
            return false;

        } else {
            return true;
        }
    }

    @Override
    protected boolean isRequestCancelled() {
        return mAdResponseParser.getRequestStatus().isCancelled();
    }

    private String getAdRequestJson(AdRequest adRequest) {
        // A new exclusion strategy is built on each call, so the blocked list is read from the
        // service at serialization time.
        JSONConverter jsonConverter = new JSONConverter();

        ExclusionStrategy exclusionStrategy = new InnerExclusionStrategy();
        jsonConverter.setExclusionStrategy(exclusionStrategy);
        String jsonObject = jsonConverter.toJsonObject(adRequest);

        return jsonObject;
    }

    /**
     * Skips a field when "<declaring class simple name in lower case>.<field name>" is in the
     * service's blocked list, after renaming a few Java names to their wire names.
     */
    static class InnerExclusionStrategy implements ExclusionStrategy {
        ArrayList<String> blockedParams;

        InnerExclusionStrategy() {
            blockedParams = AdServiceInternal.getInstance().getBlockedRequestParams();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Filtering happens per field only; no whole class is skipped.
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // A null list means nothing is blocked.
            if (blockedParams == null) {
                return false;
            }

            // For example a field lon declared in a class named Geo is checked as geo.long, and
            // nativeObject declared in Impression is checked as imp.native.
            String requestPart = field.getDeclaringClass().getSimpleName().toLowerCase(Locale.US);
            String requestParam = field.getName();

            if ("impression".equals(requestPart)) {
                requestPart = "imp";
            }

            if ("lon".equals(requestParam)) {
                requestParam = "long";
            }

            if ("nativeObject".equals(requestParam)) {
                requestParam = "native";
            }

            String blockedField = requestPart + "." + requestParam;

            if (blockedParams.contains(blockedField)) {
                return true;
            }

            return false;
        }
    }
}
