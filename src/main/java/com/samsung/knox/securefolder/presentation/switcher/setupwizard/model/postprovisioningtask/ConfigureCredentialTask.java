/*
 * Sets the container's lock credential from the values held in ContainerCreationInfo, checks it
 * once, turns on the visible pattern and marks fingerprint and iris as supplements according to a
 * bitmask, then writes lock screen settings for the container user. run() does both steps on an
 * AsyncTask worker thread, credential first and settings second. Success is reported on the main
 * thread only if neither step called error(-1). Error reports are sent from the worker thread.
 * ContainerCreationInfo must already hold the password and type before run() is called.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;

/**
 * Sets the credential of the container through LockPatternUtilsWrapper,
 * enables biometric supplements and adjusts some lock screen settings.
 */
public class ConfigureCredentialTask extends AbstractTask {
    /**
     * Bit masks that are tested against getBiometricsInfo(). They are static but set by every
     * constructor call. For example, a biometrics value of 17 (1 | 16) matches both masks.
     */
    private static int SEC_BIOMETRIC_TYPE_FINGERPRINT;
    private static int SEC_BIOMETRIC_TYPE_IRIS;

    private static final String TAG = ConfigureCredentialTask.class.getSimpleName();

    private final int mUserId;

    public ConfigureCredentialTask(Context context, int userId, Callback callback) {
        super(context, callback);
        try {
            SEC_BIOMETRIC_TYPE_FINGERPRINT = 1;
            SEC_BIOMETRIC_TYPE_IRIS = 16;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        mUserId = userId;
    }

    @Override
    public void run() {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void[] params) {
                configureSecureFolderCredential(mUserId);
                lockSettings();
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);
                // mHasError is never cleared. After a failed run, this object will not report
                // success again.
                if (!mHasError) {
                    success();
                }
            }
        }.execute();
    }

    /**
     * Writes two values in the "system" namespace and, when getWithoutOkTapConfirmed() is true,
     * stores the password length in the "secure" namespace. For example, a 6-character PIN writes
     * 6. It runs even when the credential step returned early or failed.
     */
    private void lockSettings() {
        try {
            SettingsWrapper.putStringForUser(mContext.getContentResolver(), "lock_screen_option_category",
                    "multiple_widget_category", mUserId, "system");
            Settings.System.putIntForUser(mContext.getContentResolver(), "kg_multiple_lockscreen",
                    1, mUserId);
            if(ContainerCreationInfo.getWithoutOkTapConfirmed())
                SettingsWrapper.putIntForUser(mContext.getContentResolver(), "n_digits_pin_enabled",
                        ContainerCreationInfo.getPassword().length(), mUserId, "secure");
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception=" + Log.getStackTraceString(e));
            error(-1);
        }
    }

    /**
     * A null password returns without calling error(), so onPostExecute still reports success. The
     * same happens for an unhandled password type.
     */
    private void configureSecureFolderCredential(int managedProfileId) {
        int passwordType = ContainerCreationInfo.getPasswordType();
        String password = ContainerCreationInfo.getPassword();

        if (password == null) {
            return;
        }
        try {
            PersonaAdapter instance = PersonaAdapter.getInstance(mContext);
            LockPatternUtilsWrapper.Credential credentialClass;
            // Maps the stored password type to a credential type: 0 becomes 4, 2 becomes 3, and 3
            // becomes a pattern credential of type 1 built from the password's bytes. Any other
            // type returns before anything is set.
            switch (passwordType){
                case 0:
                    credentialClass = new LockPatternUtilsWrapper.Credential(4, password);
                    break;
                case 2:
                    credentialClass = new LockPatternUtilsWrapper.Credential(3, password);
                    break;
                case 3:
                    // drawn pattern
                    credentialClass = new LockPatternUtilsWrapper.Credential(1, LockPatternUtilsWrapper.byteArrayToPattern(password.getBytes()));
                    break;
                default:
                    return;
            }

            // The previous credential is passed as type -1 with an empty string.
            LockPatternUtilsWrapper.Credential savedCredentialClass = new LockPatternUtilsWrapper.Credential(-1, "");
            LockPatternUtilsWrapper.setLockCredential(mContext, credentialClass, savedCredentialClass, managedProfileId);

            // Checks the new credential once for the profile, with null as the last argument.
            // Pattern passwords are rebuilt the same way as when they were set. Types 0 and 2 are
            // both passed as type 4 credentials.
            if (ContainerCreationInfo.getPasswordType() == 3) {
                LockPatternUtilsWrapper.Credential credentialPattern = new LockPatternUtilsWrapper.Credential(1, LockPatternUtilsWrapper.byteArrayToPattern(ContainerCreationInfo.getPassword().getBytes()));
                LockPatternUtilsWrapper.checkCredential(mContext, credentialPattern, managedProfileId, null);
            } else if(ContainerCreationInfo.getPasswordType() == 0
                    || ContainerCreationInfo.getPasswordType() == 2){
                LockPatternUtilsWrapper.Credential credentialNoPattern = new LockPatternUtilsWrapper.Credential(4, ContainerCreationInfo.getPassword());
                LockPatternUtilsWrapper.checkCredential(mContext, credentialNoPattern, managedProfileId, null);
            }

            LockPatternUtilsWrapper.setVisiblePatternEnabled(mContext, true, managedProfileId);
            int biometricInfo = ContainerCreationInfo.getBiometricsInfo();
            Log.d(TAG, "getBiometricsInfo : " + biometricInfo);

            Log.d(TAG, "SEC_BIOMETRIC_TYPE_FINGERPRINT : " + SEC_BIOMETRIC_TYPE_FINGERPRINT);
            Log.d(TAG, "check value : " + (SEC_BIOMETRIC_TYPE_FINGERPRINT & biometricInfo));
            // The flag is applied only when every bit of the mask is set in the biometrics value.
            if ( (SEC_BIOMETRIC_TYPE_FINGERPRINT & biometricInfo) == SEC_BIOMETRIC_TYPE_FINGERPRINT) {
                instance.setIsFingerAsSupplement(managedProfileId, true);
                Log.d(TAG, "setIsFingerAsSupplement : userId : " + managedProfileId + " value : true");
            }

            Log.d(TAG, "SEC_BIOMETRIC_TYPE_IRIS : " + SEC_BIOMETRIC_TYPE_IRIS);
            Log.d(TAG, "check value : " + (SEC_BIOMETRIC_TYPE_IRIS & biometricInfo));
            if ( (SEC_BIOMETRIC_TYPE_IRIS & biometricInfo )== SEC_BIOMETRIC_TYPE_IRIS ) {
                instance.setIsIrisAsSupplement(managedProfileId, true);
                Log.d(TAG, "setIsIrisAsSupplement : userId : " + managedProfileId + " value : true");
            }

        } catch (Exception e) {
            // Any exception stops the remaining steps of this method and marks the task as failed.
            // lockSettings() still runs afterwards.
            Log.e(TAG, "Exception=" + Log.getStackTraceString(e));
            error(-1);
        }
    }
}
