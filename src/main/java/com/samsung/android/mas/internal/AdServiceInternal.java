/*
 * Holds process-wide ad SDK state shared by every AdLoaderInternal: the credentials digest set by
 * configure, the ad configuration with its in-bucket flag, and device values. configure stores the
 * digest and then either restores a cached configuration from shared preferences or starts one
 * server fetch. getAdConfigAsync queues listeners while that fetch runs, and
 * onConfigRetrievalCompleted clears the running flag and tells each queued listener whether a
 * configuration decision was reached. Getters fall back to fixed defaults while no configuration
 * object is loaded.
 */
package com.samsung.android.mas.internal;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.samsung.android.mas.internal.configuration.AdConfigListener;
import com.samsung.android.mas.internal.configuration.AdConfiguration;
import com.samsung.android.mas.internal.utils.DevSettingsManager;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.NetworkManager;
import com.samsung.android.mas.internal.utils.SystemProperties;
import com.samsung.android.mas.internal.utils.cachemanager.SharedPreferenceManager;
import com.samsung.android.mas.internal.utils.security.MessageDigest;
import com.samsung.android.mas.ssp.ServerRequester;

import java.util.ArrayList;

/***
 * Class responsible to hold data that is required by all object of the type
 * {@link AdLoaderInternal}
 */
public final class AdServiceInternal {

    private static final String TAG = "AdServiceInternal";
    /**
     * Zero marks the NITZ cache below as empty, so a parsed NITZ value of zero is treated as
     * unusable rather than cached.
     */
    private static final long NOT_SET = 0L;
    private static AdServiceInternal mAdServiceInternal;
    private AdConfiguration mAdConfiguration = null;
    /**
     * Three states: null means no configuration decision yet (isConfigured false), true means a
     * configuration is loaded, and false means the cached result put the app outside the ad
     * bucket.
     */
    private Boolean mInAdBucket = null;
    private boolean mIsConfigRunning = false;
    /**
     * Listeners waiting for the fetch in flight; null when none are queued.
     */
    private ArrayList<AdConfigListener> mConfigListeners = null;
    private String mPackageName = null;
    private MessageDigest mMessageDigest = null;
    /**
     * Cached NITZ time and the elapsedRealtime it was taken at, so later calls can extrapolate
     * without reading the properties again.
     */
    private long mSavedTime = NOT_SET;
    private long mSavedAtTime = NOT_SET;

    private AdServiceInternal() {

    }

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * create two instances.
     */
    public static synchronized AdServiceInternal getInstance() {
        if (mAdServiceInternal == null) {
            mAdServiceInternal = new AdServiceInternal();
        }
        return mAdServiceInternal;
    }

    /**
     * Null arguments return without doing anything and leave the digest null, which
     * AdLoaderInternal reports as SDK not initialised (103). The digest is set before retrieval
     * starts, so requests made afterwards see the SDK as initialised.
     */
    public void configure(Context context, String siteId, String sitePassword) {
        if (context == null || siteId == null || sitePassword == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        mPackageName = getPackageName(applicationContext);
        mMessageDigest = new MessageDigest(siteId, sitePassword);
        retrieveAdConfiguration(applicationContext);
    }

    /**
     * @deprecated has no effect
     */
    @Deprecated
    public void setCustomDevSettings(String mcc, String salesCode, String deviceModel, Context applicationContext) {
    }

    private String retrieveSalesCode() {
        return SystemProperties.get("ro.csc.sales_code");
    }

    /**
     * Returns the wall clock only when automatic time is on or the setting is absent; otherwise,
     * and always below API 17, it returns -1 so the caller falls back to NITZ.
     */
    private long getTimeFromSettings(Context context) {
        long time = -1L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String isAutoTimeEnabled = Settings.System.getString(
                    context.getContentResolver(), Settings.System.AUTO_TIME);
            if (isAutoTimeEnabled == null || isAutoTimeEnabled.contentEquals("1")) {
                time = System.currentTimeMillis();
            }
        }
        return time;
    }

    public long getNetworkTime(Context context) {
        long time = getTimeFromSettings(context);
        // Fallback extrapolates from the radio's NITZ time: savedTime 1000 and savedAtTime 500
        // with elapsedRealtime now at 800 give 1000 + (800 - 500) = 1300.
        if (time == -1L) {
            LogS.d(TAG, "Fetching network time");
            long savedTime;
            long savedAtTime;

            //Return saved time if we have already computed the time for first time
            if (mSavedTime != NOT_SET && mSavedAtTime != NOT_SET) {
                // Once cached, the system properties are not read again for the life of the
                // process.
                return mSavedTime + (SystemClock.elapsedRealtime() - mSavedAtTime);
            }

            String nitz = SystemProperties.get("gsm.nitz.time");
            String savedattime = SystemProperties.get("ril.nitz.savedattime");
            // Missing or empty properties, or zero values, fall back to the device clock and cache
            // nothing, so the properties are read again on the next call.
            if (nitz == null || nitz.isEmpty() || savedattime == null || savedattime.isEmpty()) {
                // Cannot get the proper time from NITZ property
                time = System.currentTimeMillis();
            } else {
                savedTime = Long.parseLong(nitz);
                savedAtTime = Long.parseLong(savedattime);
                if (savedTime == NOT_SET || savedAtTime == NOT_SET) {
                    // the time values returned from NITZ are not proper
                    time = System.currentTimeMillis();
                } else {
                    // Cache the values returned from NITZ property
                    mSavedTime = savedTime;
                    mSavedAtTime = savedAtTime;
                    time = mSavedTime + (SystemClock.elapsedRealtime() - mSavedAtTime);
                }
            }
        }
        return time;
    }

    /**
     * Expired when more than the config refresh interval has passed since the last save; with no
     * configuration loaded the interval defaults to 86400000 ms, so a config saved 25 hours ago
     * counts as expired.
     */
    private boolean isConfigExpired(long lastCfgLoadTime) {
        return ((System.currentTimeMillis() - lastCfgLoadTime) > getCfgRefreshTime());
    }

    /**
     * On first configure mAdConfiguration is still null, so expiry is judged by the default
     * interval, not by the cached configuration's own value.
     */
    private void retrieveAdConfiguration(Context context) {
        String adConfigFileName = "adConfig";
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(adConfigFileName, context);
        long configLastUpdateTime = sharedPreferenceManager.getAdConfigLastUpdateTime();

        if (!isConfigExpired(configLastUpdateTime)) {
            // fetch saved configuration
            Log.d(TAG, "Getting cached configuration");
            boolean bucket = sharedPreferenceManager.getInAdBucket();

            // A cached out-of-bucket result is kept until expiry: the flag becomes false,
            // isConfigured turns true and no fetch is made.
            if (bucket) {
                String json = sharedPreferenceManager.getAdConfigJson();
                JSONConverter jsonConverter = new JSONConverter();
                AdConfiguration adConfig = jsonConverter.fromJsonString(json, AdConfiguration.class);

                // Cached JSON that cannot be parsed triggers a fresh fetch instead of leaving the
                // service unconfigured.
                if (adConfig != null) {
                    setAdConfiguration(adConfig);
                } else {
                    getAdConfigAsync(context, null);
                }
            } else {
                setInAdBucket(false);
            }
        } else {
            getAdConfigAsync(context, null);
        }
    }

    /**
     * Only a caller arriving while no fetch runs sends a request; later callers just queue their
     * listener and are notified by the same completion. A null listener, as passed from
     * retrieveAdConfiguration, queues nothing.
     */
    void getAdConfigAsync(Context context, AdConfigListener configListener) {
        addConfigListenerToList(configListener);
        if (!isConfigRunning()) {
            Log.d(TAG, "Getting Ad configuration from SSP");
            mIsConfigRunning = true;
            ServerRequester.getInstance().sendAdConfigRequest(context);
        }
    }

    /**
     * Resets the bucket flag to null so the next ad request fetches configuration again; the
     * in-memory configuration object is kept, so getters go on returning its values meanwhile.
     */
    public void clearAdConfiguration(Context context) {
        Log.d(TAG, "Clearing current configuration");
        setInAdBucket(null);

        String configFileName = "adConfig";
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(configFileName, context);
        sharedPreferenceManager.clearAdConfig();
    }

    /**
     * Loading a configuration always marks the app as in the ad bucket.
     */
    public void setAdConfiguration(AdConfiguration adConfig) {
        mAdConfiguration = adConfig;
        setInAdBucket(true);
    }

    public void setInAdBucket(Boolean inAdBucket) {
        mInAdBucket = inAdBucket;
    }

    /**
     * When the dev settings mock flag is on, the mocked value replaces the system property; the
     * same override applies to MCC-MNC and device model below.
     */
    public String getSalesCode(Context context) {
        String salesCode;
        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        if (devSettingsManager.getMockSettingsFlag()) {
            salesCode = devSettingsManager.getCsc();
        } else {
            salesCode = retrieveSalesCode();
        }
        LogS.i(TAG, "SalesCode " + salesCode);
        return salesCode;
    }

    public String getNetworkMccMnc(Context context) {
        String networkMccMnc;
        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        if (devSettingsManager.getMockSettingsFlag()) {
            networkMccMnc = devSettingsManager.getMccMnc();
        } else {
            // fetch the value only if it is not mocked by dev settings
            NetworkManager networkManager = new NetworkManager(context);
            networkMccMnc = networkManager.getNetworkMccMnc();
        }
        LogS.i(TAG, "mcc-mnc " + networkMccMnc);
        return networkMccMnc;
    }

    public String getDeviceModel(Context context) {
        String deviceModel;

        DevSettingsManager devSettingsManager = new DevSettingsManager(context);
        if (devSettingsManager.getMockSettingsFlag()) {
            deviceModel = devSettingsManager.getDeviceModel();
        } else {
            // fetch the value only if it is not mocked by dev settings
            deviceModel = Build.MODEL;
        }
        LogS.i(TAG, "DeviceModel " + deviceModel);

        return deviceModel;
    }

    /**
     * Caches the first package name seen; later calls ignore the context argument.
     */
    public String getPackageName(Context context) {
        if (mPackageName == null) {
            mPackageName = context.getPackageName();
        }
        return mPackageName;
    }

    public MessageDigest getMessageDigest() {
        return mMessageDigest;
    }

    public String getPolicyUrl() {
        return mAdConfiguration == null ? null : mAdConfiguration.getPolicyurl();
    }

    public String[] getPlacementIds() {
        return mAdConfiguration == null ? null : mAdConfiguration.getPlacementIds();
    }

    /**
     * Each getter from here returns a fixed default while mAdConfiguration is null, so callers get
     * usable values before or without a fetch.
     */
    public int getTimeOut() {
        return mAdConfiguration == null ? 5000 :
                mAdConfiguration.getTimeOut();
    }

    public int getCachedAdTimeout() {
        return mAdConfiguration == null ? 3600000 :
                mAdConfiguration.getCacheInterval();
    }

    public long getAdHideTimeout() {
        return mAdConfiguration == null ? 7776000000L :
                mAdConfiguration.getHideAdTimeout();
    }

    /**
     * Fixed at 200 whatever the configuration says.
     */
    public long getHiddenListMaxSize() {
        return 200L;
    }

    /**
     * The result is used as a postDelayed delay in milliseconds, so the default 3600000 is one
     * hour.
     */
    public int getRefreshTime() {
        return mAdConfiguration == null ? 3600000 :
                mAdConfiguration.getRefreshTime();
    }

    private long getCfgRefreshTime() {
        return mAdConfiguration == null ? 86400000L :
                mAdConfiguration.getCfgrefresh();
    }

    public ArrayList<String> getBlockedRequestParams() {
        return mAdConfiguration == null ? null : mAdConfiguration.getBlockedRequestParams();
    }

    public Boolean isInAdBucket() {
        return mInAdBucket;
    }

    /**
     * True for both the true and false bucket states, so an out-of-bucket app counts as configured
     * and no fetch is triggered.
     */
    public boolean isConfigured() {
        return mInAdBucket != null;
    }

    private boolean isConfigRunning() {
        return mIsConfigRunning;
    }

    private void addConfigListenerToList(AdConfigListener configListener) {
        if (configListener != null) {
            Log.d(TAG, "Adding configuration listener");
            if (mConfigListeners == null) {
                mConfigListeners = new ArrayList<AdConfigListener>();
            }
            mConfigListeners.add(configListener);
        }
    }

    /**
     * Clears the running flag before notifying, so a listener that calls getAdConfigAsync starts a
     * new fetch rather than being queued behind a finished one.
     */
    public void onConfigRetrievalCompleted() {
        mIsConfigRunning = false;
        callConfigListeners();
    }

    private void callConfigListeners() {
        if (mConfigListeners == null || mConfigListeners.size() == 0) {
            return;
        }
        Log.d(TAG, "Sending CallBack to Config Listeners");
        // Detach the list before calling the listeners
        ArrayList<AdConfigListener> configListeners = mConfigListeners;
        mConfigListeners = null;
        for (AdConfigListener adConfigListener : configListeners) {
            // Success is judged only by whether the bucket flag was set, so an out-of-bucket
            // result still counts as retrieved.
            if (mInAdBucket == null) {
                adConfigListener.onConfigRetrievalFailed();
            } else {
                adConfigListener.onConfigRetrieved();
            }
        }
    }

    /**
     * Builds the password from the text after the last dot of the package name plus the sdkVer
     * string; a package name with no dot is used whole, since lastIndexOf gives -1 and substring
     * then starts at 0.
     */
    public String getTestModePassword(Context context) {
        String packageName = getInstance().getPackageName(context);
        int index = packageName.lastIndexOf('.');
        String appName = packageName.substring(index + 1);
        String sdkVer = "2.3.0";
        String password = appName + sdkVer;
        return password;
    }
}
