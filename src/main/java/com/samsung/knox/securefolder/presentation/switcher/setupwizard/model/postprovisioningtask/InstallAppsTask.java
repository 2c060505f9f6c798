/*
 * Installs, for the container user, each package in the policy's default package list from
 * packages already on the device. On "eng" builds one extra package is appended to the list. No
 * callback is given, so success() and error() reach no one, and run() works synchronously on the
 * caller's thread. Nothing is installed if the persona service is missing or the user does not
 * exist.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask;

import android.content.Context;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;

import java.util.List;

/**
 * Installs the default apps of the policy into the container. These apps should
 * already exist on the device.
 */
public class InstallAppsTask extends AbstractTask {
    private static final String TAG = InstallAppsTask.class.getSimpleName();
    private final int mUserId;
    private final PolicyParser mPolicyParser;

    public InstallAppsTask(Context context, int userId) {
        super(context);
        mUserId = userId;
        mPolicyParser = ContainerCreationHelper.getInstance().getPolicyParser();
    }

    @Override
    public void run() {
        installExistingApps(mUserId);
    }

    private void installExistingApps(int userId) {
        try {

            // Looks up the persona service again instead of relying on the field the constructor
            // set.
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            if (mPersona != null && mPersona.exists(userId)) {
                boolean isBuildReleaseTypeEng = "eng".equals(SemSystemProperties.get("ro.build.type"));
                List<String> addedApps = mPolicyParser.getDefaultPackageList();
                if (isBuildReleaseTypeEng) {
                    // The eng-only package is added to the list returned by the parser.
                    addedApps.add("com.sec.keystringscreen");
                    KnoxLog.d("BUILE_TYPE ENG IS :" + isBuildReleaseTypeEng);
                }
                Log.d(TAG, "Default app list size:" + addedApps.size());
                // Because the catch is outside the loop, a SecurityException for one package skips
                // all the packages after it.
                for (String packageName : addedApps) {
                    PackageManagerHelper.installExistingPackageAsUser(mContext, packageName, userId);
                    Log.i(TAG, " installExistingApps() : app install list : " + packageName);
                }
            }

        } catch (SecurityException se) {
            Log.e(TAG, "Exception occurs in installExistingApps(). ", se);
        }
    }
}
