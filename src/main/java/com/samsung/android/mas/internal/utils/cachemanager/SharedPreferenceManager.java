/*
 * Stores and reads ad settings in one private SharedPreferences file, picked by the name given to
 * the constructor. Each writer first checks that the instance was built for its own file (ad
 * config, ad id or test mode). On a mismatch it logs an error and writes nothing. Readers work on
 * any instance and return defaults for absent keys. Every write opens a fresh editor and commits
 * with apply, so the disk write finishes asynchronously. Ad config writes store the JSON, the
 * bucket flag and a timestamp together, or wipe the whole file.
 */
package com.samsung.android.mas.internal.utils.cachemanager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.utils.Log;

public class SharedPreferenceManager {
    private static final String TAG = "SharedPreferenceManager";

    /**
     * These three names are both the file names passed to the constructor and the ids that each
     * writer compares against before touching the file.
     */
    public static final String AD_CONFIG_PREFERENCE = "adConfig";
    public static final String AD_ID_PREFERENCE = "adIdInfo";
    public static final String AD_TEST_MODE_PREFERENCE = "adTestMode";

    private static final String KEY_AD_CONFIG_LAST_UPDATE_TIME = "adConfigLastUpdateTime";
    private static final String KEY_AD_CONFIG_JSON = "adConfigJson";
    private static final String KEY_AD_BUCKET = "adBucket";
    private static final String KEY_AD_ID_IFA = "adIdIfa";
    private static final String KEY_AD_ID_LMT = "adIdLmt";
    private static final String KEY_TEST_MODE_USER_DISCLAIMER = "testModeUserDisclaimer";
    private static final String KEY_TEST_MODE_FLAG = "testModeFlag";
    private static final String KEY_TEST_ADEVENT_TOAST_FLAG = "adEventToastFlag";
    private static final String KEY_TEST_MOCK_SETTINGS_FLAG = "mockSettingsFlag";
    private static final String KEY_TEST_MCCMNC = "mccMnc";
    private static final String KEY_TEST_CSC = "csc";
    private static final String KEY_TEST_DEVICEMODEL = "deviceModel";

    /**
     * Returned by the mock-settings getters when nothing has been stored yet or the key was
     * cleared.
     */
    private static final String TEST_MCCMNC_DEFAULT = "404-10";
    private static final String TEST_CSC_DEFAULT = "INS";
    private static final String TEST_DEVICEMODEL_DEFAULT = "SM-701F";

    private SharedPreferences mSharedPreferences = null;
    private String mSharedPreferenceId = null;
    /**
     * Replaced by a new editor on every write, so it carries no pending changes from one call to
     * the next.
     */
    private SharedPreferences.Editor mEditor = null;

    /**
     * The file is opened or created in MODE_PRIVATE under the given name; the same name later
     * gates which writers are allowed.
     */
    public SharedPreferenceManager(@NonNull String entryWithinPreferenceConfig, @NonNull Context context) {
        mSharedPreferenceId = entryWithinPreferenceConfig;
        mSharedPreferences = context.getSharedPreferences(mSharedPreferenceId, Context.MODE_PRIVATE);
    }

    /**
     * When inAdBucket is true and the JSON is null or empty, every key in the file is cleared, so
     * readers then see bucket false, JSON null and update time 0; otherwise the bucket flag, JSON
     * and current time are written in one batch, e.g. (json, false) stores false, the JSON and a
     * fresh timestamp.
     */
    public void writeAdConfig(@Nullable String adConfigJson, boolean inAdBucket) {
        if (!mSharedPreferenceId.equals(AD_CONFIG_PREFERENCE)) {
            Log.e(TAG, "writeAdConfig failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            if (inAdBucket && (adConfigJson == null || adConfigJson.isEmpty())) {
                mEditor.clear().apply();
            } else {
                mEditor.putBoolean(KEY_AD_BUCKET, inAdBucket);
                mEditor.putString(KEY_AD_CONFIG_JSON, adConfigJson);
                mEditor.putLong(KEY_AD_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis());
                mEditor.apply();
            }
        }
    }

    /**
     * Clears every key in the ad config file, including the last update time, which then reads as
     * 0.
     */
    public void clearAdConfig() {
        if (!mSharedPreferenceId.equals(AD_CONFIG_PREFERENCE)) {
            Log.e(TAG, "clearAdConfig failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.clear().apply();
        }
    }

    /**
     * A null AdIdInfo is logged and ignored, so previously stored ifa and lmt values stay in
     * place.
     */
    public void writeAdIdInfo(@Nullable AdIdInfo adIdInfo) {
        if (!mSharedPreferenceId.equals(AD_ID_PREFERENCE)) {
            Log.e(TAG, "writeAdIdInfo failed. wrong preferenceID!");
        } else if (adIdInfo == null) {
            Log.e(TAG, "writeAdIdInfo failed. adIdInfo is null!");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putString(KEY_AD_ID_IFA, adIdInfo.getIfa());
            mEditor.putInt(KEY_AD_ID_LMT, adIdInfo.getLmt());
            mEditor.apply();
        }
    }

    /**
     * Returns 0 when the config was never written or has been cleared.
     */
    public long getAdConfigLastUpdateTime() {
        return mSharedPreferences.getLong(KEY_AD_CONFIG_LAST_UPDATE_TIME, 0);
    }

    @Nullable
    public String getAdConfigJson() {
        return mSharedPreferences.getString(KEY_AD_CONFIG_JSON, null);
    }

    public boolean getInAdBucket() {
        return mSharedPreferences.getBoolean(KEY_AD_BUCKET, false);
    }

    /**
     * The stored ifa alone decides the result: without it null is returned even if an lmt value
     * exists, and lmt falls back to 0 when only ifa is present.
     */
    @Nullable
    public AdIdInfo getAdIdInfo() {
        String ifa = mSharedPreferences.getString(KEY_AD_ID_IFA, null);
        int lmt = mSharedPreferences.getInt(KEY_AD_ID_LMT, 0);

        return (null != ifa) ? new AdIdInfo(ifa, lmt) : null;
    }

    /**
     * All four test-mode flags read false until explicitly written.
     */
    public boolean getUserDisclaimerFlag() {
        return mSharedPreferences.getBoolean(KEY_TEST_MODE_USER_DISCLAIMER, false);
    }

    public boolean getTestModeFlag() {
        return mSharedPreferences.getBoolean(KEY_TEST_MODE_FLAG, false);
    }

    public boolean getAdEventToastFlag() {
        return mSharedPreferences.getBoolean(KEY_TEST_ADEVENT_TOAST_FLAG, false);
    }

    public boolean getMockSettingsFlag() {
        return mSharedPreferences.getBoolean(KEY_TEST_MOCK_SETTINGS_FLAG, false);
    }

    @Nullable
    public String getMccMnc() {
        return mSharedPreferences.getString(KEY_TEST_MCCMNC, TEST_MCCMNC_DEFAULT);
    }

    @Nullable
    public String getCsc() {
        return mSharedPreferences.getString(KEY_TEST_CSC, TEST_CSC_DEFAULT);
    }

    @Nullable
    public String getDeviceModel() {
        return mSharedPreferences.getString(KEY_TEST_DEVICEMODEL, TEST_DEVICEMODEL_DEFAULT);
    }

    /**
     * This and the next three flag writers share the same guard and only succeed on an instance
     * opened with AD_TEST_MODE_PREFERENCE.
     */
    public void writeUserDisclaimerFlag(boolean bool) {
        if (!mSharedPreferenceId.equals(AD_TEST_MODE_PREFERENCE)) {
            Log.e(TAG, "writeTestModeFlag failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(KEY_TEST_MODE_USER_DISCLAIMER, bool);
            mEditor.apply();
        }
    }

    public void writeTestModeFlag(boolean bool) {
        if (!mSharedPreferenceId.equals(AD_TEST_MODE_PREFERENCE)) {
            Log.e(TAG, "writeTestModeFlag failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(KEY_TEST_MODE_FLAG, bool);
            mEditor.apply();
        }
    }

    public void writeAdEventToastFlag(boolean bool) {
        if (!mSharedPreferenceId.equals(AD_TEST_MODE_PREFERENCE)) {
            Log.e(TAG, "writeTestModeFlag failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(KEY_TEST_ADEVENT_TOAST_FLAG, bool);
            mEditor.apply();
        }
    }

    public void writeMockSettingsFlag(boolean bool) {
        if (!mSharedPreferenceId.equals(AD_TEST_MODE_PREFERENCE)) {
            Log.e(TAG, "writeTestModeFlag failed. wrong preferenceID !");
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(KEY_TEST_MOCK_SETTINGS_FLAG, bool);
            mEditor.apply();
        }
    }

    /**
     * Returns false only for an instance opened on the wrong file; true means the three strings
     * were queued with apply, not that they have already reached disk.
     */
    public boolean writeMockSettings(@NonNull String mccmnc, @NonNull String csc, @NonNull String deviceModel) {
        boolean bSuccess = true;
        if (!mSharedPreferenceId.equals(AD_TEST_MODE_PREFERENCE)) {
            Log.e(TAG, "writeTestModeFlag failed. wrong preferenceID !");
            bSuccess = false;
        } else {
            mEditor = mSharedPreferences.edit();
            mEditor.putString(KEY_TEST_MCCMNC, mccmnc);
            mEditor.putString(KEY_TEST_CSC, csc);
            mEditor.putString(KEY_TEST_DEVICEMODEL, deviceModel);
            mEditor.apply();
        }
        return bSuccess;
    }
}
