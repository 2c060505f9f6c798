package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.provisioningtasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.UserManager;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;

/**
 * Creates the private profile for the creating user on the given looper (ProvisioningModel starts it on its worker
 * thread): the profile user, then the container registered with the creation parameters. The callback hears of the
 * progress and of the end, or of the step that failed, in which case nothing created stays.
 */
public class ProvisioningController {
    private static final String TAG = "ProvisioningController";

    private final Context mContext;
    private final ContainerCreationParams mParams;
    private final int mUserId;
    private final ProvisioningControllerCallback mCallback;

    public ProvisioningController(Context context, ContainerCreationParams params, int userId,
            ProvisioningControllerCallback callback) {
        mContext = context.getApplicationContext();
        mParams = params;
        mUserId = userId;
        mCallback = callback;
    }

    public void start(Looper looper) {
        new Handler(looper).post(this::provision);
    }

    private void provision() {
        mCallback.progressUpdate(0);
        int profileId = UserManagerWrapper.createProfileForUser(mContext.getSystemService(UserManager.class),
                ContainerCreationInfo.getName(), mUserId, null);
        if (profileId < 0) {
            KnoxLog.e(TAG, "profile not created");
            mCallback.error(0, 0, false);
            return;
        }
        mParams.setContainerId(profileId);
        if (KnoxContainerManager.createContainerInternal(mParams) != 0) {
            KnoxLog.e(TAG, "container not created for " + profileId);
            KnoxContainerManager.cancelCreateContainer(mParams);
            mCallback.error(0, 0, false);
            return;
        }
        mCallback.preFinalizationCompleted();
        mCallback.provisioningTasksCompleted();
    }
}
