/*
 * Entry activity of the setup flow that works out who started creation, builds a component for
 * that initiator and this activity, and hands control to the presenter. The initiator is read from
 * the launch intent and saved to preferences; if the intent lacks it, it is read back from
 * preferences and mapped to a request code. The presenter calls back through the View methods to
 * cancel a reminder notification, show error dialogs that finish the activity when closed, or
 * finish directly, and activity results are forwarded to it.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.daggerDI.setupwizard.RootActivityComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.RootActivityPresenter;

import javax.inject.Inject;

public class RootActivity extends AppCompatActivity implements RootActivityPresenter.View {
    public static final String TAG = "SWRootActivity";
    public static final String NOTIFICATION_ID = "notification_id";

    /**
     * Sentinel meaning no initiator was found.
     */
    private static final int GARBAGE_INITIATOR = -1000;
    @Inject
    public ILogger mLogger;
    @Inject
    public RootActivityPresenter activityPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
        // Without the component nothing is injected and the presenter is never called.
        if(switcherComponent != null) {
            RootActivityComponent rootActivityComponent = switcherComponent.getSetupWizardComponentBuilder()
                    .getRootActivityComponentBuilder()
                    .creationInitiator(getInitiator())
                    .setActivity(this)
                    .build();
            rootActivityComponent.inject(this);
            mLogger.d(TAG, "onCreate()");
            activityPresenter.attachView(this);
            activityPresenter.onCreate(this, rootActivityComponent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLogger.d(TAG, "requestCode:: " + requestCode + "resultCode:: " + resultCode + "data::" + data);
        activityPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Prefers the intent extra and saves it; otherwise reads the saved value and maps it. For
     * example, an extra of 7 is saved and returned; with no extra, a stored -5 returns -3 and a
     * stored -4 returns -2, while any other stored value, including the sentinel when nothing was
     * saved, is returned unchanged.
     */
    private int getInitiator() {
        int initiator = GARBAGE_INITIATOR;
        final Intent intent = getIntent();
        if (intent == null) {
            //Intent was sent with null intent so shared prefs approach was adopted
            initiator = GARBAGE_INITIATOR;
        } else {
            initiator = intent.getIntExtra("initiator", GARBAGE_INITIATOR);
        }
        if (initiator == GARBAGE_INITIATOR) {
            //Was not passed through intent so maybe it was through SetupWizard.
            Log.d(TAG, "initiator not passed through intent");
            initiator = PrefsUtils.loadPreference(this, "setupwizard_prefs", "initiator_key", GARBAGE_INITIATOR);
            Log.d(TAG, "initiator fetched from shared prefs:" + initiator);
            // map the stored initiator to the request code passed on
            switch (initiator) {
                case -5:
                    initiator = -3;
                    break;
                case -4:
                    initiator = -2;
                    break;
                default: {
                    Log.d(TAG, "Something wrong happened. Initiator:" + initiator);
                    break;
                }
            }
        } else {
            PrefsUtils.savePreference(this, "setupwizard_prefs", "initiator_key", initiator);
        }
        return initiator;
    }

    private void showErrorDialog(String title, String errMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Both the OK button and any dismissal finish the activity, and outside taps are blocked
        // below, so the dialog can only end by finishing.
        builder.setMessage(errMessage)
                .setPositiveButton(android.R.string.ok, (dlgInterface, i) -> finish())
                .setOnDismissListener(dialog -> finish());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showProvisioningErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.securefolder_creation_failed_title))
                .setMessage(getResources().getString(R.string.sf_creation_failed_message))
                .setPositiveButton(android.R.string.ok, (dlgInterface, i) -> finish())
                .setOnDismissListener(dialog -> finish());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPreProvisioningSuccess() {
        cancelInstallationReminderNotification();
    }

    @Override
    public void onPreProvisioningFailed(String title, String message) {
        showErrorDialog(title, message);
    }

    @Override
    public void onProvisioningFailed() {
        showProvisioningErrorDialog();
    }

    /**
     * The notification id comes from the launch intent; -1 means none was passed and nothing is
     * cancelled.
     */
    public void cancelInstallationReminderNotification() {
        int id = getIntent().getIntExtra(NOTIFICATION_ID, -1);
        if (id != -1) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
    }

    @Override
    public void finishActivity() {
        mLogger.d(TAG, "finish()");
        finish();
    }
}
