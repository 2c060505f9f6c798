/*
 * Asks the user to confirm the existing lock credential and passes the outcome back to the caller.
 * onCreate reads the device policy and, when trust agents are not disabled, launches the
 * confirmation through the helper with request code 1033; otherwise it finishes at once with
 * RESULT_CANCELED. onActivityResult turns the confirmation's outcome into RESULT_OK or
 * RESULT_CANCELED, hands back the launching intent as data, and finishes.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.knox.securefolder.containeragent.ui.settings.password.KnoxSettingsChooseLockSettingsHelper;

public class KnoxSettingCheckLockTypeActivity extends Activity {

    private static final String TAG = KnoxSettingCheckLockTypeActivity.class.getSimpleName();
    /**
     * Request code matched in onActivityResult; a result arriving with any other code is reported
     * as canceled.
     */
    private static final int CONFIRM_EXISTING_AUTH_REQUEST = 1033;
    private KnoxSettingsChooseLockSettingsHelper mChooseLockSettingshelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "KnoxSettingCheckLockTypeActivity onCreate in overlay_post_container_v24");

        mChooseLockSettingshelper = new KnoxSettingsChooseLockSettingsHelper(this);

        DevicePolicyManager dpm = (DevicePolicyManager)getSystemService("device_policy");
        // With a null admin the call returns the disabled-feature flags across all admins, so a
        // nonzero AND means some policy turns trust agents off; for example, flags of 0 give
        // isAllowed true.
        boolean isAllowed = (dpm.getKeyguardDisabledFeatures((ComponentName) null) & DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS) == 0;

        Log.d(TAG, "KnoxSettingCheckLockTypeActivity onCreate come from trust agent. isAllowed: " + isAllowed);
        if (isAllowed) {
            boolean result = mChooseLockSettingshelper.launchConfirmationActivity(CONFIRM_EXISTING_AUTH_REQUEST,
                    null, null);
            Log.d(TAG, "KnoxSettingCheckLockTypeActivity onCreate result: " + result);
            // False means no confirmation screen was started, so no onActivityResult will follow
            // and the activity must finish here to return a result.
            if (!result) {
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        } else {
            Log.d(TAG, "KnoxSettingCheckLockTypeActivity onCreate send intent back");
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "KnoxSettingCheckLockTypeActivity onActivityResult Result code : " + resultCode
                + ", Request code : " + requestCode);
        // Both checks are needed: a canceled confirmation or an unexpected request code both lead
        // to RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK && requestCode == CONFIRM_EXISTING_AUTH_REQUEST) {
            Log.d(TAG, "KnoxSettingCheckLockTypeActivity onActivityResult send result OK.");
            setResult(Activity.RESULT_OK, getIntent());
        } else {
            Log.d(TAG, "KnoxSettingCheckLockTypeActivity onActivityResult send result canceled.");
            setResult(Activity.RESULT_CANCELED, getIntent());
        }

        // Finishing in either branch delivers the result just set.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.v(TAG, "KnoxSettingCheckLockTypeActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(TAG, "KnoxSettingCheckLockTypeActivity onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.v(TAG, "KnoxSettingCheckLockTypeActivity onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.v(TAG, "KnoxSettingCheckLockTypeActivity onDestroy");
    }
}
