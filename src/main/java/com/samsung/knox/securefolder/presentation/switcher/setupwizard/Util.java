/*
 * Static helpers for the container setup flow. One checks free space on the data partition against
 * a 612 MB floor. Another enables the launcher shortcut activity once a container id from 150 to
 * 160 is set up. Another stores the signed-in account for a container in both shared preferences
 * and the persona adapter. The last two probe the haptic motor type and whether the device is an
 * organization-owned device with a managed profile. The methods share no state besides the log
 * tag, and each reads what it needs from the Context passed in.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard;

import android.accounts.Account;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.os.SemVibratorMembersKt;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

import java.io.File;

public class Util {

  private static final String TAG = "SF::setupwizard.Utils";

  // minimum memory required is 0.6GB
  private static final int MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB = 612;

  /**
   * Returns free space on the data partition in whole megabytes: block size times available
   * blocks, divided by 1,048,576. For example, 4096-byte blocks with 262,144 free gives 1024. An
   * IllegalArgumentException from StatFs yields 0, which makes the caller report too little
   * memory.
   */
  private static long getAvailableInternalMemory() {
    long availableBlocks = 0;
    long blockSize = 0;
    try {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());
      blockSize = stat.getBlockSize();
      availableBlocks = stat.getAvailableBlocks();
      return (blockSize * availableBlocks) / (1024 * 1024);
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "getAvailableInternalMemory() Exception=" + Log.getStackTraceString(e));
      return 0;
    }
  }

  /**
   * True when free space reaches the floor, so 1024 MB passes and 600 MB fails. The long result is
   * narrowed to int before the comparison.
   */
  public static boolean isEnoughMemoryToCreateContainer() {
    return (int)
            getAvailableInternalMemory()
        >= MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB;
  }

  public static void updateEnabledState(Context context, int containerId) {
    // Only ids from 150 to 160 inclusive reach the shortcut update. For instance, id 0 or 161
    // returns without touching the component.
    if (containerId < 150 || containerId > 160) {
      return;
    }
    updateSecureFolderShortcut(context);
  }

  public static void updateSecureFolderShortcut(Context context) {
    Log.d(TAG, "updateShortcutWithNoContainer() ");
    if (context == null) {
      return;
    }
    // A missing persona service or an active kiosk mode ends the method before any component state
    // changes.
    SemPersonaManager persona = (SemPersonaManager) context.getSystemService("persona");
    if (persona == null) {
      return;
    }

    if (SemPersonaManager.isKioskModeEnabled(context)) {
      Log.d(TAG, "updateEnabledState -- Do not create shortcut as kiosk container exists on device!!!");
      return;
    }

    PackageManager pm = context.getPackageManager();
    ComponentName alias = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity");

    int stub_comp_enabled = 0;
    // If the lookup throws, the setting stays 0, which equals COMPONENT_ENABLED_STATE_DEFAULT, so
    // the enable call below still runs.
    try {
      stub_comp_enabled = pm.getComponentEnabledSetting(alias);
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "It doesn't need stub component");
    }
    Log.d(TAG, "stub_comp_enabled = " + stub_comp_enabled);
    // Only the disabled and default states are switched to enabled, so an already enabled
    // component is left alone. DONT_KILL_APP keeps the running process alive during the change.
    if (stub_comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        || stub_comp_enabled == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
      pm.setComponentEnabledSetting(
              alias,
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
    }
  }

  public static String getSecureFolderName(Context context) {
    return context.getString(R.string.securefolder_title);
  }

  /**
   * Prefers the account currently on the device. When none is found and the id is a container id,
   * it falls back to the value the persona adapter returns for user 0. In every other case nothing
   * is saved.
   */
  public static void setSamsungAccount(Context context, int containerId) {
    String samsungAccount = null;
    Account account = CommonUtils.getSamsungAccount(context);
    if (account != null) {
      samsungAccount = account.name;
      saveSA(context, samsungAccount, containerId);
    } else if (SemPersonaManager.isSecureFolderId(containerId)) {
      samsungAccount =
              PersonaAdapter.getInstance(context).getSamsungAccount(0);
      Log.d(TAG, "Samsung account not available from AccountManager, might have been removed");
      Log.d(
              TAG, "Saved Samsung account from Welcome stage of setup: " + samsungAccount);
      saveSA(context, samsungAccount, containerId);
    } else {
      Log.d(TAG, "setSamsungAccountIntoDb: No account found " + samsungAccount);
    }
  }

  /**
   * Writes the preference first and the adapter record second. A SecurityException or
   * IllegalArgumentException from the adapter therefore still leaves the preference saved. A null
   * account name is passed through to both stores.
   */
  private static void saveSA(Context context, String samsungAccount, int containerId) {
    Log.d(TAG, "setSamsungAccountIntoDb: samsungAccount " + samsungAccount);
    PrefsUtils.savePreference(
            context,
            "samsungAccount",
            "accountId",
            samsungAccount);
    try {
      PersonaAdapter personaAdapter = PersonaAdapter.getInstance(context);
      personaAdapter.setSamsungAccount(containerId, samsungAccount);
    } catch (SecurityException | IllegalArgumentException e) {
      Log.e(TAG, "setSamsungAccountIntoDb: " + e.getMessage());
    }
  }

  /**
   * Reports a DC motor only when the floating feature flag is on and the vibrator service exists.
   * A missing service or any other vibration type returns false.
   */
  public static boolean isUsingDCMotorforHaptic(Context context) {
    boolean isDCMotor = false;
    if (SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK")) {
      Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      // 1 is the DC motor vibration type
      if (mVibrator != null && SemVibratorMembersKt.semGetSupportedVibrationType(mVibrator) == 1)
        isDCMotor = true;
    }
    return isDCMotor;
  }

  /**
   * Below API level R the answer is always false and the manager is never queried. On R and later,
   * a null manager or any exception from the query also leaves the answer false.
   */
  public static boolean isDeviceOwnedManagedProfile(Context context) {
    boolean isManagedForDoManagedUserFlag;
    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      isManagedForDoManagedUserFlag = false;
      if (dpm != null) {
        try {
          isManagedForDoManagedUserFlag = dpm.isOrganizationOwnedDeviceWithManagedProfile();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        Log.d(TAG, "isDeviceOwnedManagedProfile: " + isManagedForDoManagedUserFlag);
      }
    } else {
      isManagedForDoManagedUserFlag = false;
    }
    return isManagedForDoManagedUserFlag;
  }
}
