/*
 * Injects its logger and presenter when created and registers itself as the presenter's callback.
 * On every start it asks the presenter to create the folder under the app's name. The presenter's
 * success or failure callback then logs the outcome and stops the service.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningServicePresenter;

import javax.inject.Inject;

/**
 * Creates the private profile without a screen, through ProvisioningServicePresenter, and stops when the creation
 * succeeds or fails.
 */
public class SecureFolderCreationService extends Service implements ProvisioningServicePresenter.ServiceCallback {
    private static final String TAG = "SecureFolderCreationService";

    @Inject
    ILogger mLogger;
    @Inject
    ProvisioningServicePresenter provisioningServicePresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run before attachCallback, because that call goes through the presenter
        // field that injection sets.
        SFApplication.getSwitcherComponent().getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
        provisioningServicePresenter.attachCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        provisioningServicePresenter.requestCreateContainer(this, getString(R.string.sf_app_name));
        // The intent is ignored, and a killed service is not restarted, so creation is only
        // requested again by a new start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void creationSuccess(int userId) {
        mLogger.i(TAG, "created " + userId);
        // The plain stopSelf stops the service even if later start requests are still pending.
        stopSelf();
    }

    @Override
    public void creationFailed(int status) {
        mLogger.e(TAG, "creation failed " + status);
        stopSelf();
    }
}
