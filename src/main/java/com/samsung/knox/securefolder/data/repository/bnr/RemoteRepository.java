/*
 * Base repository that holds the session state used by its cloud calls. validateState must run
 * first. It reads the access token, uid and country code from the auth manager, switches both API
 * clients to the China endpoints when needed, and activates the cloud SDK to get a device id. The
 * header builders then read that shared state. A TOKEN_EXPIRED during activation refreshes the
 * token and validates again, bounded by a retry counter, and refreshToken forces that refresh path
 * on demand.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.os.Build;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.data.network.BNRAPI;
import com.samsung.knox.securefolder.data.network.CommonAPI;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.pojo.bnr.AccessInfoPojo;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Retrofit;

class RemoteRepository extends BaseRepository {

    private static String TAG = "BNR::"+RemoteRepository.class.getSimpleName();
    private static final String DETAIL = "; sw=" + Build.VERSION.RELEASE + "; android sdk=" + Build.VERSION.SDK_INT + "; KNOX BNR=1.6.02.15";
    /**
     * Made of the model, the build display string, the release and the SDK level, all fixed when
     * the class loads.
     */
    private static final String USER_AGENT = Build.MODEL + "; " + Build.DISPLAY + DETAIL;

    protected CommonAPI mCommonCloudApi;
    protected BNRAPI mBNRCloudApi;

    protected IAuthManager mAuthManager;
    protected String mAccessToken;
    protected IPlatform mPlatform;
    protected String mDvcId;
    protected String mUid;
    protected String mCountryCode;
    private ICloudCommonSDK mCloudSDK;
    private boolean setChinaUrl;
    private boolean refreshTokenFlag;
    /**
     * Counts refresh-and-retry rounds after TOKEN_EXPIRED. It is reset to 0 only when activate
     * returns without throwing.
     */
    private int currentTokenTry;
    private final int MAX_TOKEN_TRIES = 5;

    protected ILogger mLogger;

    @Inject
    protected RemoteRepository(@Named("common_api") Retrofit commonRetrofit, @Named("bnr_api") Retrofit bnrRetrofit, IAuthManager mAuthManager, IPlatform mPlatform, ILogger mLogger, ICloudCommonSDK mCloudSDK) {
        this.mAuthManager = mAuthManager;
        mCommonCloudApi = commonRetrofit.create(CommonAPI.class);
        mBNRCloudApi = bnrRetrofit.create(BNRAPI.class);
        this.mPlatform = mPlatform;
        this.mLogger = mLogger;
        this.mCloudSDK = mCloudSDK;
        setChinaUrl = false;
        refreshTokenFlag= false;
        currentTokenTry = 0;
    }

    protected Map<String, String> getCIDHeaders() {
        return getHeaders("<CID>");
    }

    protected Map<String, String> getAppCIDHeaders() {
        return getHeaders("<APP_CID>");
    }

    /**
     * Sets refreshTokenFlag so validateState asks for a refreshed token and activates. Activation
     * then runs a second time, and its result is returned. Any exception, including the
     * invalid-state one, yields false.
     */
    protected boolean refreshToken() {
        try {
            refreshTokenFlag = true;
            validateState();
            return  activateAndGetDvcId();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Before validateState has run, the uid, token and device id entries are null, which HashMap
     * accepts as values.
     */
    private Map<String, String> getHeaders(String cid) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", USER_AGENT);
        headers.put("x-sc-app-id", "<APP_ID>");
        headers.put("x-sc-cid", cid);
        headers.put("x-sc-uid", mUid);
        headers.put("x-sc-access-token", mAccessToken);
        headers.put("x-sc-dvc-id", mDvcId);
        return headers;
    }

    private boolean activateAndGetDvcId() {
        boolean activateResult = false;
        try {
            activateResult = mCloudSDK.activate("<APP_ID>", "SecureFolder", mUid, mAccessToken, mCountryCode);
            mDvcId = mCloudSDK.getDvcId();
            refreshTokenFlag = false;
            currentTokenTry = 0;
        } catch (Exception e) {
            mLogger.f(TAG, "error in activate: " + e);
            mLogger.f(TAG, "number of token tries: " + currentTokenTry);
            // An expired token is refreshed and activation retried a limited number of times
            if ("TOKEN_EXPIRED".equals(e.getMessage()) && currentTokenTry ++ < MAX_TOKEN_TRIES){
                try {
                    refreshTokenFlag = true;
                    validateState();
                    return activateAndGetDvcId();
                } catch (Exception ex) {
                    return activateResult;
                }
            }
        }
        return activateResult;
    }

    /**
     * Runs at most once per instance. setChinaUrl stays true, so the China clients are never
     * swapped back.
     */
    private void setBaseUrlForChina(){
        if (setChinaUrl) {
            return;
        }

        mLogger.d(TAG, "Set Url for China");
        mCommonCloudApi = SFApplication.getBNRComponent().getCommonAPIForChina().create(CommonAPI.class);
        mBNRCloudApi  = SFApplication.getBNRComponent().getBNRAPIForChina().create(BNRAPI.class);
        setChinaUrl = true;
    }

    /**
     * Synchronized so that concurrent callers do not interleave updates to the token, uid and
     * country code. Throws IllegalStateException when there is no valid account or activation
     * returns false.
     */
    protected synchronized void validateState() throws Exception {
        if (mAuthManager.isValidAccountExists()) {
            AccessInfoPojo result = mAuthManager.getAccessToken(refreshTokenFlag);
            mAccessToken = result.getAccessToken();
            mUid = result.getUID();
            mCountryCode = result.getCountryCode();
            // The match is exact and case-sensitive, so only CHN and cn select the China
            // endpoints.
            if ("CHN".equals(mCountryCode) || "cn".equals(mCountryCode)) {
                setBaseUrlForChina();
            }

            if (activateAndGetDvcId()) {
                return;
            }
        }
        throw new IllegalStateException("invalid state");
    }
}
