/*
 * Declares the requests one profile sends to the other. These cover restrictions and policies,
 * folder preferences, shortcuts, logging, user removal, the launcher and file-operation status.
 * Most pass or return a Bundle so values can cross to the other side.
 */
package com.samsung.knox.securefolder.provider

import android.os.Bundle

interface CrossProfileCaller {
    fun onRetailModeResetComplete()
    fun grantRunTimePermissions()
    fun setUserRestriction(key: String)
    fun clearUserRestriction(key: String)
    fun setCrossProfileContactsSearchDisabled(value: Boolean)
    fun setRCPDataPolicy(appName: String, policyProperty: String, value: String)
    fun updateFolderPreference(bundle: Bundle)
    fun getShortcutList(bundle: Bundle): Bundle

    /**
     * From here down, the implementation addresses the owner user, except getFileOperationStatus.
     */
    fun insertSALogging(key: String, bundle: Bundle)
    fun changeApplicationInfo(bundle: Bundle): Boolean
    fun notifyBackupAsUninstallFinish()
    fun onRemoveUser(userId: Int)
    fun addShortcut(bundle: Bundle)
    fun updateShortcuts()
    fun removeShortcut(bundle: Bundle)
    fun getDefaultLauncher(): String
    fun getFileOperationStatus(): Bundle
}
