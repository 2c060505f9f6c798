/*
 * Applies the Secure Folder lock credential for one user on a background thread while a
 * non-cancelable progress dialog is shown. It first sets the lock policy and lock-screen settings,
 * then saves the password or pattern stored in ContainerCreationInfo. It then verifies the saved
 * credential and enables fingerprint or iris as supplements by testing bitmask flags. Failures
 * call error(-1), and success is reported only when no error was recorded.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.provider.Settings;
import android.provider.reflection.SettingsReflection;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;

import java.lang.reflect.InvocationTargetException;

public class ConfigureCredentialTask extends AbstractTask {

    private final static String TAG = ConfigureCredentialTask.class.getSimpleName();

    /**
     * These static masks are overwritten by each constructor through reflection. If the lookup
     * fails, the earlier values, or 0 the first time, stay in place and the failure is only
     * logged.
     */
    private static int SEC_BIOMETRIC_TYPE_FINGERPRINT = 0;
    private static int SEC_BIOMETRIC_TYPE_IRIS = 0;
    private final int mUserId;
    private ProgressDialog mInitProgress;

    public ConfigureCredentialTask(Context context, int userId, Callback callback) {
        super(context, callback);

        try {
            SEC_BIOMETRIC_TYPE_FINGERPRINT = LockPatternUtilsReflection.getIntegerFieldValue(
                    "SEC_BIOMETRIC_TYPE_FINGERPRINT");
            SEC_BIOMETRIC_TYPE_IRIS = LockPatternUtilsReflection.getIntegerFieldValue(
                    "SEC_BIOMETRIC_TYPE_IRIS");
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        mUserId = userId;
    }

    @Override
    public void run() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker.
        // That means error() and its onError callback run on the worker, while success() runs on
        // the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress(mContext);
            }

            @Override
            protected Void doInBackground(Void[] voids) {
                lockSettings();
                configureSecureFolderCredential(mUserId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                hideProgress();
                // mHasError is read only after both background steps have finished, so an error
                // from either step suppresses success.
                if (!mHasError) {
                    success();
                }
            }
        }.execute();
    }

    /**
     * The password lock policy is set only when the persona policy service is available. Any
     * reflection failure calls error(-1) and skips the rest of this method's writes, but
     * configureSecureFolderCredential still runs afterward.
     */
    private void lockSettings() {
        try {
            PersonaAdapter personaAdapter = PersonaAdapter.getInstance(mContext);
            final Object personaService = personaAdapter.
                    getPersonaService(PersonaAdapter.getPERSONA_POLICY_SERVICE());
            if (personaService != null) {
                PersonaPolicyManagerReflection.setPasswordLockPolicy(personaService, mUserId, true);
            }

            SettingsReflection.putStringForUser(mContext.getContentResolver(), "lock_screen_option_category",
                    "multiple_widget_category", mUserId, "system");

            // Enable Multiple Widget
            Settings.System.putIntForUser(
                    mContext.getContentResolver(),
                    SettingsReflection.getStringFieldValue("KG_MULTIPLE_LOCKSCREEN",
                            "system"), 1, mUserId);

            // Create the n digit pin information when set Digit on Secure Folder
            if (ContainerCreationInfo.getWithoutOkTapConfirmed()) {
                // Stores the PIN length: for example, a 6-digit PIN stores 6.
                SettingsReflection.putIntForUser(mContext.getContentResolver(),
                        "n_digits_pin_enabled", ContainerCreationInfo.getPassword().length()
                        , mUserId, "secure");
            }

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
                | ClassNotFoundException | NoSuchFieldException e) {
            Log.e(TAG, "Exception=" + Log.getStackTraceString(e));
            error(-1);
        }
    }

    /**
     * The parameter has the same name as the field and receives the same value from
     * doInBackground.
     */
    private void configureSecureFolderCredential(int mUserId) {
        int type = ContainerCreationInfo.getPasswordType();
        String password = ContainerCreationInfo.getPassword();
        // A null password returns without calling error, so onPostExecute still reports success.
        if (password == null) {
            return;
        }

        int quality = ContainerCreationHelper.getInstance().getPasswordQuality();
        try {
            final PersonaAdapter personaAdapter = PersonaAdapter.getInstance(mContext);
            // Types 0 and 2 are saved as passwords and type 3 as a pattern. Any other type returns
            // before verification and biometric setup, also without an error.
            switch (type) {
                case 0: {
                    personaAdapter.saveLockPassword(password, null, quality, mUserId);
                    break;
                }
                case 2: {
                    personaAdapter.saveLockPassword(password, null, quality, mUserId);
                    break;
                }
                case 3: {
                    personaAdapter.saveLockPattern(password, mUserId);
                    break;
                }
                default:
                    return;
            }

            // Checks the credential just saved for this user, as a pattern or as a password to
            // match how it was stored.
            final Object lockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            if (ContainerCreationInfo.getPasswordType() == 3) {
                LockPatternUtilsReflection.checkPattern(lockPatternUtils,
                        LockPatternUtilsReflection.stringToPattern(
                                ContainerCreationInfo.getPassword()), mUserId);
            } else if (ContainerCreationInfo.getPasswordType() == 0
                    || ContainerCreationInfo.getPasswordType() == 2) {
                LockPatternUtilsReflection.checkPassword(lockPatternUtils,
                        ContainerCreationInfo.getPassword(), mUserId);
            }
            LockPatternUtilsReflection.setVisiblePatternEnabled(lockPatternUtils, true, mUserId);

            // biometrics
            int biometricsInfo = ContainerCreationInfo.getBiometricsInfo();
            Log.d(TAG, "getBiometricsInfo : " + biometricsInfo);

            // check and save setting for fingerprint
            Log.d(TAG, "SEC_BIOMETRIC_TYPE_FINGERPRINT : "
                    + SEC_BIOMETRIC_TYPE_FINGERPRINT);
            Log.d(TAG, "check value : "
                    + (SEC_BIOMETRIC_TYPE_FINGERPRINT & biometricsInfo));
            // The flag is enabled when every bit of the mask is present: mask 4 with info 6 gives
            // 4 & 6 = 4, so it is set, while info 2 gives 0, so it is skipped.
            if ((SEC_BIOMETRIC_TYPE_FINGERPRINT & biometricsInfo)
                    == SEC_BIOMETRIC_TYPE_FINGERPRINT) {
                personaAdapter.setIsFingerAsSupplement(mUserId, true);
                Log.d(TAG, "setIsFingerAsSupplement : userId : " + mUserId
                        + " value : true");
            }

            // check and save setting for iris
            Log.d(TAG, "SEC_BIOMETRIC_TYPE_IRIS : " + SEC_BIOMETRIC_TYPE_IRIS);
            Log.d(TAG, "check value : "
                    + (SEC_BIOMETRIC_TYPE_IRIS & biometricsInfo));
            if ((SEC_BIOMETRIC_TYPE_IRIS & biometricsInfo)
                    == SEC_BIOMETRIC_TYPE_IRIS) {
                personaAdapter.setIsIrisAsSupplement(mUserId, true);
                Log.d(TAG, "setIsIrisAsSupplement : userId : " + mUserId
                        + " value : true");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception=" + Log.getStackTraceString(e));
            error(-1);
        }
    }

    /**
     * The system-alert window type lets the dialog show from a non-Activity context. It cannot be
     * cancelled by back or by touching outside.
     */
    private void showProgress(Context context) {
        mInitProgress = new ProgressDialog(context);

        Window window = mInitProgress.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        mInitProgress.setMessage(context.getString(R.string.toast_noti_processing));

        mInitProgress.setCancelable(false);
        mInitProgress.setCanceledOnTouchOutside(false);
        mInitProgress.show();
    }

    /**
     * Guarded so that a second call, or a call after a failed show, does nothing. The field is
     * cleared after dismissal.
     */
    private void hideProgress() {
        if (mInitProgress != null && mInitProgress.isShowing()) {
            mInitProgress.dismiss();
            mInitProgress = null;
        }
    }

}
