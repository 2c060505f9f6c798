/*
 * Drives container creation from an activity. requestCreateContainer holds a wake lock, marks
 * creation as in progress in the setupwizard_prefs preferences, records the name and provisioning
 * state, and starts the ProvisioningModel with this presenter as its callback. The model later
 * calls creationSuccess or creationFailed, which pass the result to the view and then undo the
 * setup: the flag is cleared, the wake lock released, the animation stopped and the status bar
 * unlocked. attachView must be called before requestCreateContainer, because the request and both
 * callbacks call the view without a null check.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningModel;

import javax.inject.Inject;

public class ProvisioningActivityPresenter implements ProvisioningModel.Provision {

    private static final String ADMIN_PACKAGE_NAME = "com.samsung.knox.securefolder";
    private static final String TYPE = "secure-folder";
    public static final String TAG = "ProvisioningActivityPresenter";

    @Inject
    ProvisioningModel provisioningModel;

    private ILogger mLogger;
    private boolean isCreationInProgress = false;

    public interface View{
        void creationSuccess(int userId);
        void creationFailed(int status);
        void lockStatusBar(boolean isLockRequired);
        void shouldShowAnimation();
        void shouldStopAnimation();
    }

    private View mView;
    private PowerManager.WakeLock wakeLock;

    @Inject
    public ProvisioningActivityPresenter(ILogger mLogger){
        this.mLogger = mLogger;
    }

    public void attachView(View mView) {
        this.mView = mView;
    }

    public void requestCreateContainer(Context context, String knoxName) {
        getPowerLock(context);
        DbHelper.writeLog(context, TAG, "requestCreateContainer START false");
        // The flag is still true only when an earlier request set it and never reached
        // creationSuccess or creationFailed, so the partial user it left is removed before
        // starting again.
        if (PrefsUtils.loadPreference(context, "setupwizard_prefs", "creation_progress_key", false)) {
            UserManagerWrapper.removePartialUser(context);
        }
        isCreationInProgress = true;
        // Saved to preferences, which outlive this object, so the check above sees an unfinished
        // attempt on a later request.
        PrefsUtils.savePreference(context, "setupwizard_prefs", "creation_progress_key", true);
        startContainerCreation(context,knoxName);
    }

    private void startContainerCreation(Context context,String knoxName) {
        mView.lockStatusBar(true);
        mLogger.i(TAG, "Set Knox container name as : " + knoxName);
        ContainerCreationInfo.setName(knoxName);
        ContainerCreationInfo.setRestore(false);

        // The provisioning state bundle goes out before the model starts; if the admin package
        // lookup failed, the bundle is empty.
        updateProvisioningState(getProvisioningBundle(context.getPackageManager()));

        mLogger.d("SF_CREATION", TAG + "requestCreateContainer START");
        // Parameters for the new container
        ContainerCreationParams containerCreationParams = new ContainerCreationParams();
        containerCreationParams.setConfigurationName(TYPE);
        containerCreationParams.setAdminParam(ADMIN_PACKAGE_NAME);
        int myUserId = UserHandleWrapper.semGetMyUserId();
        // The callback is attached before the controller starts so that the results reach this
        // presenter.
        provisioningModel.attachCallback(this);
        mView.shouldShowAnimation();
        provisioningModel.startProvisioningController(context, containerCreationParams,myUserId);
        provisioningModel.creationHandler(context);
        // In the calls each presenter makes to the model, the false here, against true in
        // ProvisioningServicePresenter, is the only difference.
        provisioningModel.countDownTimer(context, false);
    }


    private void updateProvisioningState(Bundle extras) {
        // Just a status update with current knox ADM package name & type
        KnoxContainerManager.updateProvisioningState(extras);
    }

    /**
     * Every entry is put after the uid lookup inside the try, so a NameNotFoundException leaves
     * the Bundle empty and the -1 default is never stored. On success the Bundle carries the type,
     * the creator uid, state 1 and the admin package, with a null reset token.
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
     * Cleanup shared by both outcomes; it runs after the view has been told the result.
     */
    private void itemsFinalState(Context context) {
        PrefsUtils.savePreference(context, "setupwizard_prefs", "creation_progress_key", false);
        releasePowerlock();
        mView.shouldStopAnimation();
        mView.lockStatusBar(false);
    }

    private void getPowerLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The value 128 is passed as is; the lock is kept in the field so that itemsFinalState can
        // release it.
        wakeLock = powerManager.newWakeLock(128, "secure folder : SF wakeLock");
        wakeLock.acquire();
    }

    private void releasePowerlock() {
        // Skips a lock that was never acquired or is already released, since releasing a lock that
        // isn't held throws.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void creationSuccess(Context context, int status) {
        isCreationInProgress = false;
        mView.creationSuccess(status);
        itemsFinalState(context);
    }

    @Override
    public void creationFailed(Context context, int status) {
        isCreationInProgress = false;
        mView.creationFailed(status);
        itemsFinalState(context);
    }
}
