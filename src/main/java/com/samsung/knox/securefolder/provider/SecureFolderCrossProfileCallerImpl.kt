/*
 * Sends requests from this app to its own internal content provider running under another user,
 * either the main user or the Secure Folder user, through ContentResolver.call on an authority
 * prefixed with that user's id. Most public operations log to the application history, choose the
 * main-user or Secure Folder URI, pack any arguments into a Bundle obtained from Koin, and hand
 * off to the private call helper. User ids and URIs are resolved lazily, on first use, so the Koin
 * definitions they need must be registered by then. Only getFileOperationStatus uses the
 * provider's reply; the other operations ignore it.
 */
package com.samsung.knox.securefolder.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * KoinComponent supplies the inject and get calls used for every dependency, including the Bundles
 * built below.
 */
class SecureFolderCrossProfileCallerImpl : CrossProfileCaller, KoinComponent {

    private val tag = "SecureFolderCrossProfileCallerImpl"

    /**
     * The qualifier selects the History instance registered as "applicationHistory" rather than
     * any other History binding.
     */
    private val history by inject<History>(named("applicationHistory"))

    private val context by inject<Context>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()

    /**
     * Both ids are read from UserManagerWrapper once, on first access, and cached for this
     * object's lifetime.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    private val secureFolderId by lazy { get<UserManagerWrapper>().secureFolderId }

    // The authority is prefixed with the target user id to reach that user's provider
    private val mainUserUri by lazy {
        Uri.parse("content://${mainUserId}@${context.packageName}.internal.provider")
    }
    private val secureFolderUri by lazy {
        Uri.parse("content://${secureFolderId}@${context.packageName}.internal.provider")
    }

    /**
     * Returns null both when the provider returns null and when the call throws
     * IllegalArgumentException; any other exception propagates to the caller.
     */
    private fun call(uri: Uri, method: String, value: String?, extras: Bundle?): Bundle? {
        return try {
            context.contentResolver.call(uri, method, value, extras)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun insertSALogging(key: String, bundle: Bundle) {
        history.d(tag, "insertSALogging($key, $bundle)")
        call(mainUserUri, "SALogging", key, bundle)
    }

    override fun getFileOperationStatus(): Bundle {
        // The request always goes to the opposite profile: from inside Secure Folder it asks the
        // main user, otherwise it asks Secure Folder.
        val uri = if (personaManagerUtil.isSecureFolder()) {
            mainUserUri
        } else {
            secureFolderUri
        }

        history.d(tag, "getFileOperationStatus()")
        // A failed or empty call falls back to a Bundle from Koin, so callers always receive a
        // Bundle and never null.
        return call(uri, "getRemoteContentStatus", null, null) ?: get()
    }

    override fun writeFileBackupLog(
        backupTotalFileCount: Int,
        backupTotalFileSize: Long,
        backedUpFileCount: Int
    ) {
        history.i(
            tag,
            "writeFileBackupLog - backupTotalFileCount : $backupTotalFileCount," +
                " backupTotalFileSize : $backupTotalFileSize, backedUpFileCount : $backedUpFileCount"
        )
        call(
            mainUserUri,
            "writeFileBackupLog",
            null,
            getFileBackupBundle(backupTotalFileCount, backupTotalFileSize, backedUpFileCount)
        )
    }

    override fun writeCheckedOnMoveMediaFilesLog(checkedOnMoveMediaFiles: Boolean) {
        history.i(
            tag,
            "writeCheckedOnMoveMediaFilesLog - checkedOnMoveMediaFiles : $checkedOnMoveMediaFiles"
        )
        call(
            mainUserUri,
            "writeCheckedOnMoveMediaFilesLog",
            null,
            getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles)
        )
    }

    override fun writeContactBackupLog(backupContactCount: Int) {
        history.i(tag, "writeContactBackupLog - backupContactCount : $backupContactCount")
        call(mainUserUri, "writeContactBackupLog", null, getContactBackupBundle(backupContactCount))
    }

    override fun grantRunTimePermissions() {
        history.d(tag, "grantRunTimePermissions()")
        call(secureFolderUri, "GrantRuntimePermissions", null, null)
    }

    override fun onRemoveUser(userId: Int) {
        history.d(tag, "onRemoveUser($userId)")
        // The user id travels as the string argument of call, not inside extras.
        call(mainUserUri, "RemoveUserMethod", userId.toString(), null)
    }

    override fun updateSamsungAccountData() {
        history.i(tag, "updateSamsungAccountData()")
        call(mainUserUri, "update_samsung_account_data", null, null)
    }

    override fun encryption() {
        history.i(tag, "encryption()")
        call(mainUserUri, "encryption", null, null)
    }

    override fun requestQuietModeEnabled() {
        history.i(tag, "requestQuietModeEnabled()")
        call(mainUserUri, "quiet_mode_enabled", null, null)
    }

    override fun dumpStart() {
        // Unlike the other operations, this one writes no history entry before calling.
        call(secureFolderUri, "dumpStart", null, null)
    }

    override fun setCrossProfileContactsSearchDisabled(isDisable: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled()")
        // The extra key names here and in the other builders are the contract read by the
        // provider's method handler.
        val bundle = get<Bundle>().apply {
            putBoolean("EXTRA_IS_DISABLE", isDisable)
        }

        call(secureFolderUri, "SetCrossProfileContactsSearchDisabled", null, bundle)
    }

    override fun updateFolderPreference(bundle: Bundle) {
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
        call(secureFolderUri, "UpdateFolderPreference", null, bundle)
    }

    /**
     * The three strings are sent under separate extra keys, so none of them needs to be encoded
     * into the call's string argument.
     */
    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        history.d(tag, "setRCPDataPolicy()")
        val bundle = get<Bundle>().apply {
            putString("EXTRA_APP_NAME", appName)
            putString("EXTRA_KEY", policyProperty)
            putString("EXTRA_VALUE", value)
        }

        call(secureFolderUri, "SetRCPDataPolicy", null, bundle)
    }

    override fun setDefaultLockScreenAllowPrivateNotifications() {
        history.d(tag, "setLockScreenAllowPrivateNotifications()")
        call(secureFolderUri, "SetDefaultLockScreenAllowPrivateNotifications", null, null)
    }

    override fun setUserRestriction(key: String) {
        history.d(tag, "setUserRestriction()")
        // The restriction key is passed as the call argument; clearUserRestriction below uses the
        // same shape with a different method name.
        call(secureFolderUri, "SetUserRestriction", key, null)
    }

    override fun clearUserRestriction(key: String) {
        history.d(tag, "clearUserRestriction()")
        call(secureFolderUri, "ClearUserRestriction", key, null)
    }

    override fun startOtherProfileProcess(userId: Int) {
        // Matches against runtime ids; if both ids were equal, the main-user branch would win. An
        // unknown id throws here, before logging, and this exception is not caught by the call
        // helper.
        val uri = when (userId) {
            mainUserId -> mainUserUri
            secureFolderId -> secureFolderUri
            else -> throw IllegalArgumentException("Unknown userId[$userId]")
        }
        history.d(tag, "startOtherProfileProcess()")
        call(uri, "startOtherProfileProcess", null, null)
    }

    override fun notifyBackupAsUninstallFinish() {
        history.d(tag, "notifyBackupAsUninstallFinish()")
        call(mainUserUri, "BackupAsUninstallFinishMethod", null, null)
    }

    override fun onSetupStatusUpdated(isSetupAlreadyCompleted: Boolean) {
        history.d(tag, "onPackageReplaced($isSetupAlreadyCompleted)")
        // The setup flag is packed as a boolean extra for the main user's provider.
        val bundle = get<Bundle>().apply {
            putBoolean("EXTRA_IS_SETUP_ALREADY_COMPLETED", isSetupAlreadyCompleted)
        }
        call(mainUserUri, "SetupStatusUpdatedMethod", null, bundle)
    }

    /**
     * Packs backup totals for writeFileBackupLog; the total size is stored as a long, while the
     * two counts are ints.
     */
    private fun getFileBackupBundle(
        backupTotalFileCount: Int,
        backupTotalFileSize: Long,
        backedUpFileCount: Int
    ): Bundle {
        return get<Bundle>().apply {
            putInt("EXTRA_BACK_UP_TOTAL_FILE_COUNT", backupTotalFileCount)
            putLong("EXTRA_BACK_UP_TOTAL_FILE_SIZE", backupTotalFileSize)
            putInt("EXTRA_BACKED_UP_FILE_COUNT", backedUpFileCount)
        }
    }

    /**
     * Wraps the single move-media choice as a boolean extra.
     */
    private fun getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles: Boolean): Bundle {
        return get<Bundle>().apply {
            putBoolean("EXTRA_CHECKED_ON_MOVE_MEDIA_FILES", checkedOnMoveMediaFiles)
        }
    }

    /**
     * Wraps the contact count as one int extra for writeContactBackupLog.
     */
    private fun getContactBackupBundle(backupContactCount: Int): Bundle {
        return get<Bundle>().apply {
            putInt("EXTRA_BACK_UP_CONTACT_COUNT", backupContactCount)
        }
    }
}
