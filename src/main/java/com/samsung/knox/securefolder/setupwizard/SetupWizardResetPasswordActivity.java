/*
 * Launches the credential screen that matches the pass type in the starting intent and, once the
 * user sets a credential, applies it to the secure container user before returning to the caller.
 * onCreate reads called_pass_type into a static field, and updateUnlockMethodAndFinish maps it to
 * a password or pattern activity started with request code 1011, 1012 or 1013. onActivityResult
 * accepts only those codes with a non-cancelled result, records the pass type in
 * ContainerCreationInfo, and runs ConfigureCredentialTask, whose callback sets the final result
 * and finishes the activity. Every other outcome returns RESULT_CANCELED.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.admin.reflection.DevicePolicyManagerReflection;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.provider.DbHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.setupwizard.task.AbstractTask;
import com.samsung.knox.securefolder.setupwizard.task.ConfigureCredentialTask;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardResetPasswordActivity extends Activity {

    private final String ACTIVITY_NAME = this.getClass().getSimpleName();

    private static final String TAG = "ResetPassword";

    private DevicePolicyManager mDPM;
    public static final int REQUEST_CODE_BACKUP_PIN = 16;
    public static final int RESULT_CODE_BACKUP_PIN_COMPLETE = 32;

    /**
     * Static, so it is still set when onActivityResult runs, and any other instance shares it; -1
     * means the intent carried no pass type.
     */
    public static int called_pass_type;
    public static int called_backup_pin = 0;
    private static final String CONFIRM_CREDENTIALS = "confirm_credentials";
    public static final String PACKAGE = "com.android.settings";
    public static final String FOOTER_TEXT = "com.android.settings.ConfirmLockPattern.footer";
    public static final String FOOTER_WRONG_TEXT = "com.android.settings.ConfirmLockPattern.footer_wrong";
    public static final String HEADER_TEXT = "com.android.settings.ConfirmLockPattern.header";
    public static final String HEADER_WRONG_TEXT = "com.android.settings.ConfirmLockPattern.header_wrong";
    public static final String PASSWORD_MIN_KEY = "lockscreen.password_min";
    public static final String PASSWORD_MAX_KEY = "lockscreen.password_max";
    public static final String PASSWORD_MIN_LETTERS_KEY = "lockscreen.password_min_letters";
    public static final String PASSWORD_MIN_UPPERCASE_KEY = "lockscreen.password_min_uppercase";
    public static final String PASSWORD_MIN_LOWERCASE_KEY = "lockscreen.password_min_lowercase";
    public static final String PASSWORD_MIN_SYMBOLS_KEY = "lockscreen.password_min_symbols";
    public static final String PASSWORD_MIN_NUMERIC_KEY = "lockscreen.password_min_numeric";
    public static final String PASSWORD_MIN_NONLETTER_KEY = "lockscreen.password_min_nonletter";
    public static final String PASSWORD_TYPE_KEY = "lockscreen.password_type";
    public static final String PASSWORD_OLD = "lockscreen.password_old";
    public static final String EXTRA_KEY_CHALLENGE_TOKEN = "hw_auth_token";
    private static int lockQuality = 0;
    public static final int FINGER_SENSOR_ERROR = 0x100;
    public static final int IDENTIFY_FINGER =  0x1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KnoxLog.d(ACTIVITY_NAME + " : " + "onCreate");
        KnoxLog.d("inside ResetPasswordActivity::onCreate()");

        mDPM = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // Without this extra the value stays -1 and onCreate starts no child screen, so the
        // activity stays open with nothing launched.
        called_pass_type = getIntent().getIntExtra("called_pass_type", -1);
        KnoxLog.d("called_pass_type is " + Integer.toString(called_pass_type));

        try {
            // Only logs the policy quality; any reflection failure is logged and ignored so that
            // setup continues.
            KnoxLog.d("showing lock quality "
                    + DevicePolicyManagerReflection.getPasswordQuality(mDPM, null, TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId()));
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        // Defaults to PASSWORD_QUALITY_COMPLEX when the caller sent no LOCK_QUALITY; in this class
        // the value is only logged.
        lockQuality = getIntent().getIntExtra("LOCK_QUALITY",
                android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
        KnoxLog.d("showing lock quality " + lockQuality);

        if (called_pass_type != -1) {
            updateUnlockMethodAndFinish(called_pass_type);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KnoxLog.d(TAG, ACTIVITY_NAME + " : onActivityResult requestCode " + requestCode
                + " resultCode " + resultCode + " data " + data);

        // Any non-cancelled result goes to the DbHelper log with its request code, including codes
        // that the check below rejects.
        if (resultCode != Activity.RESULT_CANCELED) {
            DbHelper.writeLog(this, TAG, "LOCK_TYPE " + requestCode);
        }

        Intent parentIntent = new Intent();
        // Only the three request codes issued by updateUnlockMethodAndFinish count as success. For
        // example, RESULT_OK with 1012 (numeric password) takes this branch, while RESULT_OK with
        // any other code falls to the final else and cancels.
        if (resultCode != Activity.RESULT_CANCELED && requestCode >= 1011 && requestCode <= 1013) {
            KnoxLog.i(TAG, "go to SetupwizardRootctivity " + requestCode);
            ContainerCreationInfo.setPasswordType(called_pass_type);
            parentIntent.putExtra("called_pass_type", called_pass_type);
            // RESULT_OK is set before the task runs so that the onSuccess path finishes with it;
            // onError and the catch below overwrite it with RESULT_CANCELED.
            setResult(Activity.RESULT_OK, parentIntent);

            try {
                final Context context = this;
                // The credential is applied to the secure container's user id, which is looked up
                // by reflection; a reflection failure lands in the catch and cancels.
                int usrId = SemPersonaManagerReflection
                        .getSecureFolderId(context);
                new ConfigureCredentialTask(
                        context,
                        usrId,
                        new AbstractTask.Callback() {
                            @Override
                            public void onSuccess(AbstractTask task) {
                                // Marks container creation as successful in the shared helper
                                // before the activity closes.
                                ContainerCreationHelper
                                        .getInstance()
                                        .setContainerCreationResult(true);
                                finish();
                            }

                            @Override
                            public void onError(AbstractTask task,
                                    int errorCode) {
                                Log.e(TAG,
                                        "ConfigureCredentialTask failed. errorCode="
                                                + errorCode);
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        }).run();
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException | InvocationTargetException e) {
                Log.i(TAG, "ConfigureCredentialTask e="
                        + Log.getStackTraceString(e));
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode >= 1011) {
            KnoxLog.i(TAG, "canceled, go to SetupwizardRootctivity" + requestCode);

            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            KnoxLog.i(TAG, "I don't know where I have to go.");

            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Maps the pass type to a credential screen: 0 and 2 open SetupWizardChooseLockPassword and 3
     * opens SetupWizardSetPatternActivity, each with CONFIRM_CREDENTIALS false. Any other value
     * finishes without setting a result, so the caller gets the activity's default cancelled
     * result. Reflection errors while the pattern intent is built also cancel and finish.
     */
    void updateUnlockMethodAndFinish(int quality) {
        try {
            KnoxLog.d("updateUnlockMethodAndFinish : " + "quality : " + quality);

            switch (quality) {
                case 2:
                case 0:
                    Intent intent = new Intent();
                    intent.setClass(this, SetupWizardChooseLockPassword.class);
                    intent.putExtra(CONFIRM_CREDENTIALS, false);
                    // Type 0 derives the password type from the container's policy quality and
                    // uses request code 1011. Type 2 always asks for a numeric password with
                    // request code 1012.
                    if (2 != quality) {
                        int mPasswordQuality = ContainerCreationHelper.getInstance()
                                .getPasswordQuality();
                        int mPasswordType = android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
                        // Raises the required type to at least alphabetic. With the platform
                        // constants, a policy of NUMERIC (0x20000) is below ALPHANUMERIC (0x50000)
                        // and becomes ALPHABETIC. ALPHANUMERIC stays ALPHANUMERIC, and COMPLEX
                        // (0x60000) or higher keeps the COMPLEX default.
                        if (mPasswordQuality < android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) {
                            KnoxLog.d("PWD quality policy : PASSWORD_QUALITY_ALPHABETIC");
                            mPasswordType = android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
                        } else if (mPasswordQuality < android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
                            KnoxLog.d("PWD quality policy: PASSWORD_QUALITY_ALPHANUMERIC");
                            mPasswordType = android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
                        }
                        intent.putExtra(PASSWORD_TYPE_KEY, mPasswordType);
                        startActivityForResult(intent, 1011);
                    } else {
                        intent.putExtra(PASSWORD_TYPE_KEY,
                                android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                        startActivityForResult(intent, 1012);
                    }
                    break;
                case 3:
                    intent = new Intent();
                    intent.setClass(this, SetupWizardSetPatternActivity.class);
                    intent.putExtra("key_lock_method", "pattern");
                    intent.putExtra(CONFIRM_CREDENTIALS, false);
                    // The extra's key name is read from LockPatternUtils by reflection, which is
                    // why this case can throw the exceptions caught below.
                    intent.putExtra(LockPatternUtilsReflection.getStringFieldValue("LOCKSCREEN_BIOMETRIC_WEAK_FALLBACK"), true);
                    intent.putExtra("Block", true);
                    startActivityForResult(intent, 1013);
                    break;

                default:
                    KnoxLog.e("wrong locktype");
                    // No child activity is started, so no onActivityResult follows and the caller
                    // sees a cancelled result.
                    finish();
                    break;
            }
        } catch (ClassNotFoundException | NoSuchFieldException
                | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
