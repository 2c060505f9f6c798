/*
 * Setup wizard stage that launches the container's settings screen inside the initialized
 * container user. The launch is marked with fromSetting set to true, and the calling activity is
 * finished afterwards.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class KnoxSettingsActivity3Stage extends Stage {

  public static final String TAG = "KnoxSettingsActivity3Stage";

  @Override
  public void execute(final Activity activity) {
    Log.d(TAG, "execute: nextStage:: 7");
    startSettingsActivity(activity);
  }

  private void startSettingsActivity(final Activity activity) {
    Intent launchContainer = new Intent();
    launchContainer.setComponent(
        new ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3"));
    launchContainer.setAction(Intent.ACTION_MAIN);
    launchContainer.addCategory(Intent.CATEGORY_LAUNCHER);
    // CLEAR_TOP, NEW_TASK and CLEAR_TASK together start the settings screen as the root of a fresh
    // task rather than on top of earlier screens.
    launchContainer.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    launchContainer.putExtra("fromSetting", true);

    int userId = UserManagerWrapper.getInitializedSecureFolderId(activity);
    // A launch failure is only logged. The calling activity is finished either way, so the wizard
    // screen closes even if settings did not open.
    try {
      AmWrapper.startActivityAsUser(activity, launchContainer, null, userId);
    } catch (Exception ex) {
      KnoxLog.e("startActivityAsUser: " + ex);
    }
    activity.finish();
  }
}
