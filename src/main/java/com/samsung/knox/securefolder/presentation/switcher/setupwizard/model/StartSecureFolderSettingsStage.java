/*
 * Setup step that opens the secure folder's settings screen as the secure folder user and then
 * finishes the calling Activity. execute() logs the step and delegates to startSettingsActivity().
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class StartSecureFolderSettingsStage extends Stage{

    private ILogger mLogger;

    public static final String TAG = "KnoxSettingsActivity3Stage";

    @Inject
    public StartSecureFolderSettingsStage(ILogger iLogger) {
        this.mLogger = iLogger;
    }

    @Override
    public void execute(Activity activity) {
        // Settings can be started.
        Log.d(TAG, "execute: nextStage:: 7");
        startSettingsActivity(activity);
    }

    private void startSettingsActivity(Activity activity) {
        Intent intent;
        intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3"));
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // CLEAR_TASK together with NEW_TASK gives the settings screen a fresh task, with CLEAR_TOP
        // added as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The boolean extra fromSetting, set to true, travels with the intent to the settings
        // screen.
        intent.putExtra("fromSetting", true);
        // The target user id is looked up at launch time from the device's initialized secure
        // folder.
        int containerId = UserManagerWrapper.getInitializedSecureFolderId(activity);
        try {
          AmWrapper.startActivityAsUser(activity, intent, null, containerId);
        } catch (Exception e) {
          KnoxLog.e("startActivityAsUser: " + e);
        }
        // This runs whether or not the start succeeded, so the calling Activity always closes.
        activity.finish();
    }
}
