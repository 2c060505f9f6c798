/*
 * Reads and writes the developer switches through the test-mode preference file, and lets their
 * effects apply only in test mode. Mocked operator values and event toasts count only while test
 * mode is on. Mock values are checked and trimmed before they are stored, and a separate flag
 * marks them as in use.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.utils.cachemanager.SharedPreferenceManager;

import java.util.regex.Pattern;

/**
 * The ad library's developer settings (test mode, ad-event toasts, mocked operator, sales code
 * and model), kept in the test-mode preference file.
 */
public class DevSettingsManager {
    /**
     * Three digits, a dash, then two or three digits: "404-10" and "310-260" match, "40410" does
     * not.
     */
    private static final Pattern MCC_MNC = Pattern.compile("\\d{3}-\\d{2,3}");

    private final Context mContext;
    private final SharedPreferenceManager mPreferences;

    public DevSettingsManager(Context context) {
        mContext = context;
        mPreferences = new SharedPreferenceManager(SharedPreferenceManager.AD_TEST_MODE_PREFERENCE, context);
    }

    public boolean getTestModeFlag() {
        return mPreferences.getTestModeFlag();
    }

    public void setTestModeFlag(boolean enabled) {
        mPreferences.writeTestModeFlag(enabled);
    }

    public boolean getUserDisclaimerFlag() {
        return mPreferences.getUserDisclaimerFlag();
    }

    public void setUserDisclaimerFlag(boolean accepted) {
        mPreferences.writeUserDisclaimerFlag(accepted);
    }

    public boolean getAdEventToastFlag() {
        return mPreferences.getAdEventToastFlag();
    }

    public void setAdEventToastFlag(boolean enabled) {
        mPreferences.writeAdEventToastFlag(enabled);
    }

    /** Mocked values count only in test mode. */
    public boolean getMockSettingsFlag() {
        return getTestModeFlag() && mPreferences.getMockSettingsFlag();
    }

    /**
     * Returns the stored value whatever the mock flag says, so callers check getMockSettingsFlag
     * first.
     */
    public String getMccMnc() {
        return mPreferences.getMccMnc();
    }

    public String getCsc() {
        return mPreferences.getCsc();
    }

    public String getDeviceModel() {
        return mPreferences.getDeviceModel();
    }

    /** Refuses an operator code that is not "mcc-mnc" and an empty sales code or model. */
    public boolean setMockSettings(String mccMnc, String csc, String deviceModel) {
        // The null checks run before matching and trimming, so a null argument returns false
        // instead of throwing.
        if (mccMnc == null || !MCC_MNC.matcher(mccMnc).matches()
                || csc == null || csc.trim().isEmpty() || deviceModel == null || deviceModel.trim().isEmpty()) {
            return false;
        }
        if (!mPreferences.writeMockSettings(mccMnc, csc.trim(), deviceModel.trim())) {
            return false;
        }
        // The flag is raised only after the write succeeded, so a failed write leaves the mock
        // flag as it was.
        mPreferences.writeMockSettingsFlag(true);
        return true;
    }

    public void clearMockSettings() {
        // Only the flag is dropped; the stored values stay readable through the getters.
        mPreferences.writeMockSettingsFlag(false);
    }

    public String getTestPassword() {
        return AdServiceInternal.getInstance().getTestModePassword(mContext);
    }

    public void showImpressionEventToast() {
        showEventToast("Impression event sent");
    }

    public void showClickEventToast() {
        showEventToast("Click event sent");
    }

    private void showEventToast(String text) {
        // A toast needs both test mode and the toast switch; if either is off, nothing is shown.
        if (getTestModeFlag() && getAdEventToastFlag()) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
