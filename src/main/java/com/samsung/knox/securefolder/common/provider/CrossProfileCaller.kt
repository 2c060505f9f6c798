/*
 * Interface declaring twenty operations for implementations to carry out. It holds no state and
 * imposes no call order itself. All arguments are plain values, strings or Bundles.
 */
package com.samsung.knox.securefolder.common.provider

import android.os.Bundle

interface CrossProfileCaller {
    fun updateFolderPreference(bundle: Bundle)
    fun setDefaultLockScreenAllowPrivateNotifications()
    /**
     * It pairs with setUserRestriction below. Both take only the restriction key.
     */
    fun clearUserRestriction(key: String)
    fun setUserRestriction(key: String)
    fun requestQuietModeEnabled()
    fun dumpStart()
    fun grantRunTimePermissions()
    fun writeCheckedOnMoveMediaFilesLog(checkedOnMoveMediaFiles: Boolean)
    fun onSetupStatusUpdated(isSetupAlreadyCompleted: Boolean)
    fun writeFileBackupLog(backupTotalFileCount: Int, backupTotalFileSize: Long, backedUpFileCount: Int)
    fun writeContactBackupLog(backupContactCount: Int)
    /**
     * This is the only member that returns something: a Bundle with the status.
     */
    fun getFileOperationStatus(): Bundle
    fun encryption()
    fun setCrossProfileContactsSearchDisabled(value: Boolean)
    fun notifyBackupAsUninstallFinish()
    fun onRemoveUser(userId: Int)
    fun insertSALogging(key: String, bundle: Bundle)
    fun updateSamsungAccountData()
    fun setRCPDataPolicy(appName: String, policyProperty: String, value: String)
    fun startOtherProfileProcess(userId: Int)
}
