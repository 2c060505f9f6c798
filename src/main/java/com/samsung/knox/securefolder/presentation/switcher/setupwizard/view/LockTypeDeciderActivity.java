/*
 * Routes a chosen lock kind to the matching credential screen, then saves the new credential
 * before returning. onCreate injects the logger, reads the called_pass_type extra and passes it to
 * updateUnlockMethodAndFinish, which starts the password, PIN or pattern screen for a result.
 * onActivityResult records the kind in ContainerCreationInfo and runs ConfigureCredentialTask for
 * the secure folder user handle. It then finishes with OK or CANCELED, depending on the task
 * callback. The kind is kept in a static field so it is still available when the result arrives.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.AbstractTask;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.ConfigureCredentialTask;

import javax.inject.Inject;

public class LockTypeDeciderActivity extends AppCompatActivity {
    /**
     * Runtime simple class name, used as a prefix in the result log; a subclass would report its
     * own name here.
     */
    private final String ACTIVITY_NAME = getClass().getSimpleName();

    private static final String TAG = "LockTypeDeciderActivity";
    /**
     * Extra key through which the password screen receives the DevicePolicyManager quality that
     * selects its keyboard type.
     */
    private static final String PASSWORD_TYPE_KEY = "lockscreen.password_type";
    private static final String CONFIRM_CREDENTIALS = "confirm_credentials";
    /**
     * These request codes must stay consecutive, because onActivityResult treats any code from
     * REQUEST_PASSWORD to REQUEST_PATTERN inclusive as a credential result.
     */
    private static final int REQUEST_PASSWORD = 1011;
    private static final int REQUEST_PIN = 1012;
    private static final int REQUEST_PATTERN = 1013;
    private ProgressBar progressBar;
    /**
     * Static, so the kind chosen in onCreate is shared by every instance and is what
     * onActivityResult stores and returns; -1 means the caller passed none.
     */
    private static int called_pass_type;

    @Inject
    ILogger mLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setupwizard_progress_circle);
        SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
        // Without the component, nothing is injected, the progress bar is not looked up and no
        // credential screen is started, so only the layout is shown.
        if (switcherComponent != null) {
            switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
            progressBar = findViewById(R.id.progress_circle);

            mLogger.d(TAG, " : onCreate");
            mLogger.d(TAG, "inside ResetPasswordActivity::onCreate()");
            called_pass_type = getIntent().getIntExtra("called_pass_type", -1);
            mLogger.d(TAG, "called_pass_type is " + called_pass_type);
            // Defaults to PASSWORD_QUALITY_COMPLEX when no LOCK_QUALITY extra is present; the
            // value is only logged.
            int lock_quality = getIntent().getIntExtra("LOCK_QUALITY", DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);
            mLogger.d(TAG, "showing lock quality " + lock_quality);

            // A non-null saved state means the activity is being recreated while the screen it
            // launched is still pending, so launching again would stack a second screen.
            if (called_pass_type != -1 && savedInstanceState == null) {
                updateUnlockMethodAndFinish(called_pass_type);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLogger.d(TAG, ACTIVITY_NAME + " : onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        //No result means canceled.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Any non-cancelled result is written to the database log, even when its request code
            // is outside the credential range.
            DbHelper.writeLog(LockTypeDeciderActivity.this, TAG, "LOCK_TYPE " + requestCode);
        }
        Intent result = new Intent();
        // Example: the PIN screen returning RESULT_OK for 1012 lands here, while RESULT_OK for
        // 1014 falls to the last branch.
        if (resultCode != Activity.RESULT_CANCELED && (requestCode >= REQUEST_PASSWORD && requestCode <= REQUEST_PATTERN)) {
            mLogger.i(TAG, "go to SetupwizardRootctivity " + requestCode);
            ContainerCreationInfo.setPasswordType(called_pass_type);
            result.putExtra("called_pass_type", called_pass_type);
            // OK is set before the task runs; the error callback overwrites it with CANCELED, so
            // the caller sees OK only when saving succeeds.
            setResult(Activity.RESULT_OK, result);

            final int userHandle = CommonUtils.getSecureFolderId(getApplicationContext());
            showProgress();
            //Save credentials after creation of container
            ConfigureCredentialTask configureCredentialTask = new ConfigureCredentialTask(this, userHandle, new AbstractTask.Callback() {
                @Override
                public void onSuccess(AbstractTask task) {
                    // Records success in the shared helper, then finishing delivers the OK result
                    // set above.
                    ContainerCreationHelper.getInstance().setContainerCreationResult(true);
                    finish();
                }

                @Override
                public void onError(AbstractTask task, int errorCode) {
                    mLogger.e(TAG, "ConfigureCredentialTask failed. errorCode=" + errorCode);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });
            configureCredentialTask.run();
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode >= REQUEST_PASSWORD) {
            mLogger.i(TAG, "canceled, go to SetupwizardRootctivity" + requestCode);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            mLogger.i(TAG, "I don't know where I have to go.");
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The null check covers the case where onCreate skipped the view lookup because no component
     * was available.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }

    /**
     * Maps the lock kind to a screen. 0 starts the password screen with a policy-derived quality,
     * 2 starts the same screen in numeric PIN mode, and 3 starts the pattern screen. Any other
     * value finishes without setting a result, so the caller gets the default RESULT_CANCELED.
     * Each screen answers through onActivityResult with its request code. An
     * IllegalArgumentException is only logged, and the activity stays open.
     */
    void updateUnlockMethodAndFinish(int unlockQuality) {
        try {
            mLogger.d(TAG, "updateUnlockMethodAndFinish : quality : " + unlockQuality);

            if (unlockQuality == 0 || unlockQuality == 2) {
                Intent intent = new Intent();
                intent.setClass(this, SetupWizardChooseLockPassword2.class);
                intent.putExtra(CONFIRM_CREDENTIALS, false);
                if (unlockQuality == 2) {
                    intent.putExtra(PASSWORD_TYPE_KEY, DevicePolicyManager.PASSWORD_QUALITY_NUMERIC);
                    startActivityForResult(intent, REQUEST_PIN);
                } else {
                    int passwordType = DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
                    // Derives the quality from the helper's policy value: below ALPHANUMERIC gives
                    // ALPHABETIC, below COMPLEX keeps ALPHANUMERIC, and anything else gives
                    // COMPLEX. Example: a NUMERIC policy, which is below ALPHANUMERIC, yields
                    // ALPHABETIC.
                    if (ContainerCreationHelper.getInstance().getPasswordQuality() < DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) {
                        mLogger.d(TAG, "PWD quality policy : PASSWORD_QUALITY_ALPHABETIC");
                        passwordType = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
                    } else if (ContainerCreationHelper.getInstance().getPasswordQuality() < DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
                        mLogger.d(TAG, "PWD quality policy: PASSWORD_QUALITY_ALPHANUMERIC");
                    } else {
                        passwordType = DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
                    }
                    intent.putExtra(PASSWORD_TYPE_KEY, passwordType); //show correct keyboard type with policy information
                    startActivityForResult(intent, REQUEST_PASSWORD);
                }
            } else if (unlockQuality == 3) {
                Intent intent = new Intent();
                intent.setClass(this, SetupWizardSetPatternActivity.class);
                intent.putExtra("key_lock_method", "pattern");
                intent.putExtra(CONFIRM_CREDENTIALS, false);
                intent.putExtra("lockscreen.biometric_weak_fallback", true);
                intent.putExtra("Block", true);
                startActivityForResult(intent, REQUEST_PATTERN);
            } else {
                mLogger.e(TAG, "wrong locktype");
                finish();
            }
        } catch (IllegalArgumentException e) {
            mLogger.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
