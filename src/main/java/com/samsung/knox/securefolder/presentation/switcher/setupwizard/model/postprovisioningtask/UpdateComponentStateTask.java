/*
 * Disables package components through the package manager binder fetched once in the constructor.
 * When isDeprecatedSinceFirstQ() is true, four of this app's own components under its
 * ".rcpcomponents" prefix are disabled for user 0 and for the container user. After that, each
 * component excluded by the policy is disabled in the container user. No callback is passed and
 * everything runs synchronously in run().
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;

import java.util.List;

/**
 * Disables components that are either owned by the secure folder
 * app or excluded from the container by the policy.
 */
public class UpdateComponentStateTask extends AbstractTask {
    private static final String TAG = UpdateComponentStateTask.class.getSimpleName();
    private final int mUserId;
    private final PolicyParser mPolicyParser;
    /**
     * Fetched once at construction and passed to every disable call made by this task.
     */
    private final IBinder mPackageManagerBinder;

    public UpdateComponentStateTask(Context context, int userId) {
        super(context);
        mUserId = userId;
        mPolicyParser = ContainerCreationHelper.getInstance().getPolicyParser();
        mPackageManagerBinder = ServiceManagerWrapper.getService("package");
    }

    @Override
    public void run() {
        if (CommonUtils.isDeprecatedSinceFirstQ()) {
            // User 0 is handled as well as the container, so these components are disabled on both
            // sides.
            disableComponentsForDeprecateFeatureOnFirstModelQ(0);
            disableComponentsForDeprecateFeatureOnFirstModelQ(mUserId);
        }
        disableContainerInsideComponent(mUserId);
    }

    private void disableContainerInsideComponent(int userId) {
        List<String> excludedComp = mPolicyParser.getExcludedCompsList();
        Log.d(TAG, "Excluded comps list size:" + excludedComp.size());
        for (String exClass : excludedComp) {
            // Each entry must have the form "package/class". For example, "a.b/a.b.C" gives
            // package "a.b" and class "a.b.C". An entry without "/" makes index 1 throw
            // ArrayIndexOutOfBoundsException, which is not caught here. Text after a second "/" is
            // ignored.
            String[] exCompClsName = exClass.split("/");
            Log.d(TAG, "Disabling " + exCompClsName[0] + " " + exCompClsName[1]);
            PackageManagerHelper.disableComponent(exCompClsName[0], exCompClsName[1], userId, mPackageManagerBinder);
        }
    }

    private void disableComponentsForDeprecateFeatureOnFirstModelQ(int id) {
        String sfPackageName = mContext.getPackageName();
        Log.d(TAG, "Start | disableComponentsForDeprecateFeatureOnFirstModelQ " + sfPackageName + ", for user : " + id);
        // Class names are built by appending suffixes. For a package "P", the first one becomes
        // "P.rcpcomponents.sync.RCPSyncerSecure". All four components are disabled under the app's
        // own package name.
        String temp = sfPackageName + ".rcpcomponents";
        PackageManagerHelper.disableComponent(sfPackageName, temp + ".sync.RCPSyncerSecure", id, mPackageManagerBinder);
        PackageManagerHelper.disableComponent(sfPackageName, temp + ".sync.RCPDumpStateProvider", id, mPackageManagerBinder);
        PackageManagerHelper.disableComponent(sfPackageName, temp + ".sync.receiver.CommonReceiver", id, mPackageManagerBinder);
        PackageManagerHelper.disableComponent(sfPackageName, temp + ".move.service.BackgroundWorkerService", id, mPackageManagerBinder);

        Log.d(TAG, "End | disableComponentsForDeprecateFeatureOnFirstModelQ");
    }
}
