/*
 * Adjusts which components are enabled for a container user. run first disables every component
 * the policy parser lists as excluded, then enables two fixed components of this app unless the
 * context is a desktop context. Both steps go through CommonUtils with the package-manager binder
 * looked up once in the constructor by reflection. If that lookup throws, the field stays null and
 * is still passed on.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.content.Context;
import android.os.IBinder;
import android.os.reflection.ServiceManagerReflection;
import android.util.Log;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class UpdateComponentStateTask extends AbstractTask {
    private static final String TAG = UpdateComponentStateTask.class.getSimpleName();
    private final PolicyParser mPolicyParser;
    private final int mUserId;
    /**
     * Stays null when the reflective service lookup in the constructor throws.
     */
    private IBinder mPackageManagerBinder;

    public UpdateComponentStateTask(Context context, int userId) {
        super(context);
        mUserId = userId;
        mPolicyParser = ContainerCreationHelper.getInstance().getPolicyParser();
        try {
            mPackageManagerBinder = ServiceManagerReflection.getService("package");
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + android.util.Log.getStackTraceString(e));
        }
    }

    @Override
    public void run() {
        // Disabling runs before enabling, so a component that appears in both sets ends up
        // enabled.
        disableContainerInsideComponent(mUserId);
        enableContainerComponent(mUserId);
    }

    private void disableContainerInsideComponent(int personaId) {
        // Each entry must contain a slash: tokens[0] is the package and tokens[1] the class, e.g.
        // "a.b/a.b.C" gives "a.b" and "a.b.C".
        List<String> excludedComps = mPolicyParser.getExcludedCompsList();
        Log.d(TAG, "Excluded comps list size:" + excludedComps.size());
        for (String s : excludedComps) {
            String tokens[] = s.split("/");
            Log.d(TAG, "Disabling " + tokens[0] + " " + tokens[1]);
            CommonUtils.disableComponent(tokens[0], tokens[1], personaId, mPackageManagerBinder);
        }
    }


    /**
     * Skipped entirely in a desktop context, so the two components keep whatever state they had
     * there.
     */
    private void enableContainerComponent(int personaId) {
        if (!CommonUtils.isDesktopContext(mContext)) {
            List<String> includeComponents = new ArrayList<String>();
            includeComponents.add("com.samsung.knox.securefolder/com.samsung.knox.securefolder.switcher.KnoxSettings");
            includeComponents.add("com.samsung.knox.securefolder/com.samsung.knox.securefolder.switcher.SwitchToPersonalIcon");

            Log.d(TAG, "Included comps list size:" + includeComponents.size());
            for (String s : includeComponents) {
                String tokens[] = s.split("/");
                Log.d(TAG, "Enabling " + tokens[0] + " " + tokens[1]);
                CommonUtils.enableComponent(tokens[0], tokens[1], personaId, mPackageManagerBinder);
            }
        }
    }

}
