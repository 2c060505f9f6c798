/*
 * Declares requests one profile sends to another, covering encryption, permissions, user and setup
 * lifecycle, policies and restrictions, backup logging, dumps and preferences.
 */
package com.samsung.knox.common.provider

import android.os.Bundle

interface CrossProfileCaller {

  fun encryption()

  fun grantRunTimePermissions()

  fun notifyBackupAsUninstallFinish()

  fun onRemoveUser(userId: Int)

  fun onRetailModeResetComplete()

  fun onSetupStatusUpdated(isSetupAlreadyCompleted: Boolean)

  fun setRCPDataPolicy(
    appName: String,
    policyProperty: String,
    value: String
  )

  fun setUserRestriction(key: String)

  fun clearUserRestriction(key: String)

  fun startOtherProfileProcess(userId: Int)

  fun setDefaultLockScreenAllowPrivateNotifications()

  /**
   * This is the only request that returns data, and its Bundle is nullable, so callers must handle
   * a missing result.
   */
  fun getFileOperationStatus(): Bundle?

  fun writeFileBackupLog(
    backupTotalFileCount: Int,
    backupTotalFileSize: Long,
    backedUpFileCount: Int,
  )

  fun writeContactBackupLog(backupContactCount: Int)

  fun writeCheckedOnMoveMediaFilesLog(checkedOnMoveMediaFiles: Boolean)

  fun dumpStart()

  fun insertSALogging(key: String, bundle: Bundle)

  /**
   * Exposed as a read-only property rather than a function.
   */
  val hasEnrolledFingerprints: Boolean

  fun updateFolderPreference(bundle: Bundle)

  fun setCrossProfileContactsSearchDisabled(value: Boolean)
}
