/*
 * Background task that finishes container setup and reports the resulting user id to a callback on
 * the main thread. doInBackground copies the wizard's choices from ContainerCreationInfo into the
 * shared creation parameters and reads the container id from the persona adapter. For ids of 150
 * or more it then enables receivers, refreshes policy, and runs the app install and component
 * state tasks in that order. Only after those does it mark setup complete. The constructor must
 * bind the context and parser before execute, since later steps use them directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.UserManager;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.setupwizard.CrossIntentforKNOX;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.InstallAppsTask;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.UpdateComponentStateTask;

public class ContainerCreator extends AsyncTask<Void, Void, Integer> {

  private static final String TAG = "ContainerCreator";

  private static final int MIN_SECURE_FOLDER_ID = 150;
  private CreationCallback mCreationCallback = null;
  private Context mContext = null;
  private SemPersonaManager mPersona = null;
  private PolicyParser policyParser;

  /**
   * Also hands the new policy parser to the ContainerCreationHelper singleton, so the helper and
   * this task share one parser. A SecurityException or IllegalArgumentException is logged and
   * leaves the remaining fields null.
   */
  public ContainerCreator(Context context, final CreationCallback creationCallback) {
    try {
      mContext = context;
      mCreationCallback = creationCallback;
      mPersona = (SemPersonaManager) mContext.getSystemService("persona");
      policyParser = new PolicyParserImpl();
      ContainerCreationHelper.getInstance().setPolicyParser(policyParser);
    } catch (SecurityException | IllegalArgumentException e) {
      Log.e(TAG, "Exception : " + e.getMessage());
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Only logs missing dependencies and does not cancel the task.
    if (mContext == null || mPersona == null) {
      Log.d(TAG, "onPreExecute : mContext is null or mPersona is null");
    }
  }

  @Override
  protected Integer doInBackground(Void... params) {
    // An id below 150, including -1 after a failed lookup, skips all post-creation work and is
    // returned unchanged.
    int result = processOwnerWork();
    if (result >= MIN_SECURE_FOLDER_ID) {
      processContainerWork(result);
    }
    Log.d(TAG, "doInBackground : result : " + result);
    return result;
  }

  @Override
  protected void onPostExecute(Integer integer) {
    super.onPostExecute(integer);
    Log.d(TAG, "onPostExecute : result : " + integer);
    // Runs on the main thread, so the callback may touch UI. It receives the same id that
    // doInBackground returned.
    mCreationCallback.onCreationComplete(integer);
  }

  /**
   * Receivers are enabled for the new id before processContainerWork runs.
   */
  private int processOwnerWork() {
    int result = callCreateContainerInternal();
    if (result >= MIN_SECURE_FOLDER_ID) {
      CommonUtils.enableReceiversForSecureFolder(mContext, result);
    }
    return result;
  }

  private void processContainerWork(int result) {
    // Policy is refreshed first. Apps are then installed and component states updated
    // synchronously on this worker thread, and only afterwards is setup marked complete.
    policyParser.updatePolicy();
    Log.d("SF_CREATION", "ContainerCreator" + " InstallAppsTask" + " START");
    new InstallAppsTask(mContext, result).run();
    Log.d("SF_CREATION", "ContainerCreator" + " UpdateComponentStateTask" + " START");
    new UpdateComponentStateTask(mContext, result).run();
    Log.d("SF_CREATION", "ContainerCreator" + " setupComplete" + " START");
    setupComplete(result);
    Log.d("SF_CREATION", "ContainerCreator" + " ContainerCreator" + " END");
  }

  private int callCreateContainerInternal() {
    // Stays -1 if the id lookup throws any of the caught exceptions.
    int userid = -1;
    ContainerCreationParams params = ContainerCreationInfo.getContainerCreationParams();
    Log.d(TAG, "callCreateContainerInternal() called");
    // Mutates the parameters object held by ContainerCreationInfo in place. When no parameters
    // were set, the copy is skipped and only the id lookup runs.
    if (params != null) {
      params.setPassword(ContainerCreationInfo.getPassword());
      params.setBackupPin(ContainerCreationInfo.getBackupPin());
      params.setLockType(ContainerCreationInfo.getPasswordType());
      params.setName(ContainerCreationInfo.getName());
      params.setRestoreSelection(ContainerCreationInfo.getRestore());
      params.setBiometricsInfo(ContainerCreationInfo.getBiometricsInfo());
    }
    try {
      userid = PersonaAdapter.getInstance(mContext).getSecureFolderId();
      KnoxLog.i("Finish create securefolder, result = " + userid);
    } catch (NoSuchMethodException
        | SecurityException
        | IllegalAccessException
        | IllegalArgumentException
        | ClassNotFoundException | NullPointerException e) {
      e.printStackTrace();
    }
    return userid;
  }

  /**
   * Implemented by the caller to receive the final id, or -1 when the lookup failed.
   */
  abstract public static class CreationCallback {

    public abstract void onCreationComplete(int result);
  }

  /**
   * Links the owner (user 0) and the container with cross-profile intent filters, then sets the
   * container's user_setup_complete to 1, unlocks it, and clears DelFlag for user 0. An exception
   * in any of these steps skips the rest of that block, but the broadcast below still runs.
   */
  private void setupComplete(int id) {
    UserManager userManager = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
    try {
      CrossIntentforKNOX.setFilters(userManager, mContext, /* USER_OWNER */ 0, id);
      SettingsWrapper.putIntForUser(mContext.getContentResolver(), "user_setup_complete", 1, id, "secure");
      PersonaAdapter.getInstance(mContext).unlockContainer(id);
      SettingsWrapper.putIntForUser(mContext.getContentResolver(), "DelFlag", 0, 0, "secure");
    } catch (
        NoSuchMethodException
            | SecurityException
            | IllegalAccessException
            | IllegalArgumentException
            | ClassNotFoundException
            | PersonaAdapter.PersonaVersionException e) {
      Log.e(TAG, "Exception : " + e.getMessage());
    }

    try {
      // The intent carries the id under both the userid and userId keys and is restricted to this
      // package. It is sent once to the container user and once to the calling user. Afterwards
      // the launcher shortcut is enabled for ids 150 to 160.
      Intent i = new Intent("com.samsung.knox.securefolder.SETUP_COMPLETE");
      i.putExtra("userid", id);
      i.putExtra("userId", id);
      i.setPackage(mContext.getPackageName());
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.sendBroadcastAsUser(i, UserHandleWrapper.semOf(id));
      mContext.sendBroadcast(i);
      KnoxLog.d("setup complete. to securefolder.");
      Util.updateEnabledState(mContext, id);
    } catch (Exception e) {
      Log.e(TAG, "setupComplete. e=" + Log.getStackTraceString(e));
    }
  }
}
