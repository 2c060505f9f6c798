/*
 * Installs the policy's default packages into an existing container user and, on China-model
 * devices, may ask that user to create a shortcut for WECHAT_PKG. run passes the user id given at
 * construction to installExistingApps. That method reads the package list from the PolicyParser
 * captured when the task was built, adds one extra package on eng builds, and hands the list to
 * PersonaAdapter. The listed reflection exceptions are caught and logged, so the shortcut step
 * after the try is still reached when the install path fails.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class InstallAppsTask extends AbstractTask {
    private static final String TAG = InstallAppsTask.class.getSimpleName();
    private static final String WECHAT_PKG = "com.tencent.mm";

    private final int mUserId;
    /**
     * Fetched from the ContainerCreationHelper singleton at construction; the default package list
     * is read from it only when run executes.
     */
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

    private void installExistingApps(int personaId) {
        try {
            // mPersona is not declared here, so it comes from the parent task; each call reassigns
            // it.
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            // Nothing is installed when no persona exists for the id, but the shortcut check below
            // still runs.
            if (mPersona.exists(personaId)) {
                String buildType = SemSystemProperties.get("ro.build.type");
                // True only when ro.build.type is exactly "eng"; any other value leaves the extra
                // package out.
                boolean BUILD_TYPE = "eng".equals(buildType);
                List<String> packageList = mPolicyParser.getDefaultPackageList();
                if (packageList != null) {
                    Log.d(TAG, "Default app list size:" + packageList.size());
                    for (String pkg : packageList) {
                        Log.i(TAG, " installExistingApps() : app install list : " + pkg);
                    }
                }
                // A null list is replaced by an empty mutable list so the eng-build addition has
                // something to append to; a non-null list returned by the parser is appended to
                // directly.
                if (packageList == null) {
                    packageList = new ArrayList<>();
                }
                if (BUILD_TYPE) {
                    packageList.add("com.sec.keystringscreen");
                    KnoxLog.d("BUILE_TYPE ENG IS :" + BUILD_TYPE);
                }
                // The adapter is called only with a non-empty list, e.g. a null policy list on a
                // non-eng build skips installation entirely.
                if (!packageList.isEmpty()) {
                    PersonaAdapter.getInstance(mContext).installApplications(personaId, packageList);
                }
            }
        } catch (NoSuchMethodException
                | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
                | ClassNotFoundException | NoSuchFieldException e) {
            Log.e(TAG, "Exception occurs in installExistingApps(). ", e);
        }

        // Sits outside the try, so it runs after a caught reflection failure as well as after a
        // normal install.
        if (CommonUtils.isChinaModel()) {
            doWechatShortcut(personaId);
        }
    }

    /**
     * The shortcut is requested only when the package is installed, dual IM is not supported, and
     * the package is either named in the CSC preload string or is a system app. The preload test
     * is a plain substring match, so any CSC value containing that text counts.
     */
    private void doWechatShortcut(int userId) {
        if (CommonUtils.isPackageInstalled(mContext, WECHAT_PKG)) {
            Log.d(TAG, "wechat installed");
            boolean isWechatPreLoad = false;
            String apkListToParse = SemCscFeature.getInstance().getString("CscFeature_Setting_ConfigApkListForPreloadInstaller");

            if ((apkListToParse != null) && apkListToParse.contains("WeChat")) {
                Log.d(TAG, "wechat preloaded");
                isWechatPreLoad = true;
            }
            if (!CommonUtils.isDualIMSupported(mContext)) {
                if (isWechatPreLoad || CommonUtils.isSystemApp(mContext, WECHAT_PKG)) {
                    installWechatShortcut(userId);
                }
            }
        }
    }

    /**
     * Sends the shortcut request as a broadcast to the given user; the component extra is always
     * null, so the receiver identifies the app only by the package extra. When a reflection call
     * throws before the send, the error is logged and no broadcast goes out.
     */
    private void installWechatShortcut(int userId) {
        try {
            Log.d(TAG, "installWechatShortcut() ID : " + userId);
            String PERSONA_SHORTCUT = "com.samsung.intent.action.LAUNCH_PERSONA_SHORTCUT";
            SemPersonaManager mPm = (SemPersonaManager) mContext.getSystemService("persona");
            ComponentName cn = null;
            Intent intent = new Intent(PERSONA_SHORTCUT);
            intent.setData(Uri.parse("persona_shortcut://"));
            // Both the raw user id and the id resolved through reflection from the persona manager
            // are sent, under the keys "personalId" and "personaId".
            int personaId = SemPersonaInfoReflection.getId(mPm, userId);
            Bundle bundle = new Bundle();
            bundle.putInt("personalId", userId);
            bundle.putInt("personaId", personaId);
            bundle.putString("package", WECHAT_PKG);
            bundle.putParcelable("component", cn);
            bundle.putString("commandType", "createShortcut");
            Log.d(TAG, "userId : " + userId);
            Log.d(TAG, "personaId : " + personaId);
            intent.putExtras(bundle);
            mContext.sendBroadcastAsUser(intent, UserHandleReflection.getUserHandle(userId));
        } catch (NoSuchMethodException | NoSuchFieldException
                | IllegalAccessException | IllegalArgumentException
                | SecurityException | InvocationTargetException
                | ClassNotFoundException | InstantiationException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
