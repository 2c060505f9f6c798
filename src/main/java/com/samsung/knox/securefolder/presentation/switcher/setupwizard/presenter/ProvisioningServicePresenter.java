/*
 * Starts container creation for a caller without a view and relays the outcome through a
 * ServiceCallback. requestCreateContainer stores the name on ContainerCreationInfo, sends a
 * provisioning state bundle, then registers itself with the ProvisioningModel and starts it. The
 * model's creationSuccess or creationFailed calls are passed on unchanged to the callback. Unlike
 * ProvisioningActivityPresenter, it takes no wake lock, keeps no progress flag in preferences,
 * drives no view and passes true to countDownTimer. attachCallback has to be called before the
 * model reports, because the forwarding methods do not check for null.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningModel;

import javax.inject.Inject;

public class ProvisioningServicePresenter implements ProvisioningModel.Provision {

    private static final String TAG = "ProvisioningServicePresenter";

    private static final String ADMIN_PACKAGE_NAME = "com.samsung.knox.securefolder";
    private static final String TYPE = "secure-folder";

    private ILogger mLogger;
    private ProvisioningModel provisioningModel;
    private ServiceCallback serviceCallback;

    public interface ServiceCallback {
        void creationSuccess(int userId);
        void creationFailed(int status);
    }

    @Inject
    public ProvisioningServicePresenter(ProvisioningModel provisioningModel,ILogger mLogger) {
        this.provisioningModel = provisioningModel;
        this.mLogger = mLogger;
    }

    public void attachCallback(ServiceCallback callback){
        this.serviceCallback = callback;
    }

    /**
     * Writes to the DbHelper log first, then sets the container name with restore off before
     * anything reaches the model.
     */
    public void requestCreateContainer(Context context, String knoxName) {
        DbHelper.writeLog(context, TAG, "requestCreateContainer START false");
        mLogger.i(TAG, "Set Knox container name as : " + knoxName);
        ContainerCreationInfo.setName(knoxName);
        ContainerCreationInfo.setRestore(false);

        updateProvisioningState(getProvisioningBundle(context.getPackageManager()));

        // Parameters for the new container
        mLogger.d("SF_CREATION", TAG + "requestCreateContainer START");
        ContainerCreationParams containerCreationParams = new ContainerCreationParams();
        containerCreationParams.setConfigurationName(TYPE);
        containerCreationParams.setAdminParam(ADMIN_PACKAGE_NAME);
        int myUserId = UserHandleWrapper.semGetMyUserId();
        // Registers this presenter before the controller starts so that the result callbacks land
        // here.
        provisioningModel.attachCallback(this);
        provisioningModel.startProvisioningController(context, containerCreationParams,myUserId);
        provisioningModel.creationHandler(context);
        provisioningModel.countDownTimer(context, true);
    }

    private void updateProvisioningState(Bundle extras) {
        KnoxContainerManager.updateProvisioningState(extras);
    }

    /**
     * Entries go in only after the uid lookup succeeds, so a NameNotFoundException returns an
     * empty Bundle.
     */
    private Bundle getProvisioningBundle(PackageManager pm) {
        int uid = -1;
        Bundle extras = new Bundle();
        try {
            uid = PmWrapper.getPackageUidAsUser(pm, ADMIN_PACKAGE_NAME, 0);
            extras.putString("type", TYPE);
            extras.putBoolean("isCLType", false);
            extras.putString("pwdRstToken", null);
            extras.putInt("creatorUid", uid);
            extras.putInt("state", 1);
            extras.putString("adminPackageName", ADMIN_PACKAGE_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return extras;
    }

    /**
     * The context argument is ignored; status is passed on as the callback's userId parameter.
     */
    @Override
    public void creationSuccess(Context context, int status) {
        serviceCallback.creationSuccess(status);
    }

    @Override
    public void creationFailed(Context context, int status) {
        serviceCallback.creationFailed(status);
    }

}
