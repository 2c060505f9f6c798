/*
 * Relays requests between the owner user and the Secure Folder profile by invoking named methods
 * on the app's internal content provider in the other user. Each public method logs to the
 * history, may pack its arguments into a Bundle taken from Koin, and sends them through the
 * private call helper to either the owner URI (user 0) or the Secure Folder URI. Dependencies and
 * both URIs are lazy, so the Secure Folder id is looked up once, on first use, and then kept for
 * the life of this instance. Only the file-status and fingerprint queries read the provider's
 * reply.
 */
package com.samsung.knox.securefolder.common.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SecureFolderCrossProfileCallerImpl :
    CrossProfileCaller,
    KoinComponent {
    private val tag = "SecureFolderCrossProfileCallerImpl"
    private val history by lazy { getKoin().get<History>(named("applicationHistory")) }
    private val context by lazy { getKoin().get<Context>() }
    private val personaManagerUtil by lazy { getKoin().get<PersonaManagerUtil>() }

    // The callback passed here does nothing
    private val secureFolderId by lazy { personaManagerUtil.getSecureFolderId { } }

    /**
     * The "0@" prefix in the authority addresses the provider as user 0, the owner. The authority
     * itself is the package name plus ".internal.provider", so the same authority is used in each
     * user.
     */
    private val ownerUri by lazy { Uri.parse("content://0@${context.packageName}.internal.provider") }
    private val secureFolderUri by lazy { Uri.parse("content://$secureFolderId@${context.packageName}.internal.provider") }

    /**
     * Runs one provider method and returns its reply Bundle. It returns null when the provider
     * gives no reply, or when the call throws IllegalArgumentException, which is only logged. Any
     * other exception reaches the caller.
     */
    private fun call(
        uri: Uri,
        method: String,
        arg: String?,
        bundle: Bundle?
    ): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, bundle)
        } catch (e: IllegalArgumentException) {
            history.d(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    override fun setDefaultLockScreenAllowPrivateNotifications() {
        history.d(tag, "setLockScreenAllowPrivateNotifications()")
        call(secureFolderUri, "SetDefaultLockScreenAllowPrivateNotifications", null, null)
    }

    override fun setCrossProfileContactsSearchDisabled(value: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled()")
        // The flag is sent under the key "EXTRA_IS_DISABLE" in a Bundle taken from Koin.
        val bundle = getKoin().get<Bundle>().apply {
            putBoolean("EXTRA_IS_DISABLE", value)
        }
        call(secureFolderUri, "SetCrossProfileContactsSearchDisabled", null, bundle)
    }

    override fun encryption() {
        history.i(tag, "encryption()")
        call(ownerUri, "encryption", null, null)
    }

    override fun insertSALogging(
        key: String,
        bundle: Bundle
    ) {
        history.d(tag, "insertSALogging($key, $bundle)")
        // The key travels as the string argument of the provider call, and the caller's Bundle
        // travels as its extras.
        call(ownerUri, "SALogging", key, bundle)
    }

    override fun getFileOperationStatus(): Bundle {
        // Always asks the other side: code running inside Secure Folder queries the owner, and
        // code running anywhere else queries Secure Folder.
        val uri = when {
            personaManagerUtil.isSecureFolder() -> ownerUri
            else -> secureFolderUri
        }
        history.d(tag, "getFileOperationStatus()")
        val result = call(uri, "getRemoteContentStatus", null, null)
        // A failed call or an empty reply is replaced by a Bundle from Koin, so callers never
        // receive null.
        return result ?: getKoin().get<Bundle>()
    }

    override fun setUserRestriction(key: String) {
        history.d(tag, "setUserRestriction()")
        call(secureFolderUri, "SetUserRestriction", key, null)
    }

    override fun onRetailModeResetComplete() {
        history.d(tag, "onRetailModeResetComplete()")
        call(secureFolderUri, "RetailModeResetComplete", null, null)
    }

    override fun clearUserRestriction(key: String) {
        history.d(tag, "clearUserRestriction()")
        call(secureFolderUri, "ClearUserRestriction", key, null)
    }

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        history.d(tag, "setRCPDataPolicy()")
        val bundle = getKoin().get<Bundle>().apply {
            putString("EXTRA_APP_NAME", appName)
            putString("EXTRA_KEY", policyProperty)
            putString("EXTRA_VALUE", value)
        }
        call(secureFolderUri, "SetRCPDataPolicy", null, bundle)
    }

    override fun grantRunTimePermissions() {
        history.d(tag, "grantRunTimePermissions()")
        call(secureFolderUri, "GrantRuntimePermissions", null, null)
    }

    override fun onRemoveUser(userId: Int) {
        history.d(tag, "onRemoveUser($userId)")
        // The user id is sent as a decimal string; for example, 150 becomes "150".
        call(ownerUri, "RemoveUserMethod", userId.toString(), null)
    }

    override fun getHasEnrolledFingerprints(): Boolean {
        // A null reply falls back to a Koin Bundle, and getBoolean defaults to false, so any
        // failed call reports no enrolled fingerprints.
        val bundle = call(secureFolderUri, "HasEnrolledFingerprints", null, null)
        val result =
            (bundle ?: getKoin().get<Bundle>()).getBoolean("HasEnrolledFingerprints", false)
        history.d(tag, "[$tag] return $result ")
        return result
    }

    override fun startOtherProfileProcess(userId: Int) {
        // Only user 0 and the cached Secure Folder id are accepted. Any other id throws
        // IllegalArgumentException before a call is made, and call does not catch it here.
        val uri = when (userId) {
            0 -> ownerUri
            secureFolderId -> secureFolderUri
            else -> throw IllegalArgumentException("Unknown userId[$userId]")
        }
        history.d(tag, "startOtherProfileProcess()")
        call(uri, "startOtherProfileProcess", null, null)
    }

    override fun updateFolderPreference(bundle: Bundle) {
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
        call(secureFolderUri, "UpdateFolderPreference", null, bundle)
    }

    override fun onSetupStatusUpdated(isSetupAlreadyCompleted: Boolean) {
        history.d(tag, "onPackageReplaced($isSetupAlreadyCompleted)")
        val bundle = getKoin().get<Bundle>().apply {
            putBoolean("EXTRA_IS_SETUP_ALREADY_COMPLETED", isSetupAlreadyCompleted)
        }
        call(ownerUri, "SetupStatusUpdatedMethod", null, bundle)
    }

    override fun notifyBackupAsUninstallFinish() {
        history.d(tag, "notifyBackupAsUninstallFinish()")
        call(ownerUri, "BackupAsUninstallFinishMethod", null, null)
    }

    override fun writeCheckedOnMoveMediaFilesLog(checkedOnMoveMediaFiles: Boolean) {
        history.i(
            tag,
            "writeCheckedOnMoveMediaFilesLog - checkedOnMoveMediaFiles : $checkedOnMoveMediaFiles"
        )
        val bundle = getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles)
        call(ownerUri, "writeCheckedOnMoveMediaFilesLog", null, bundle)
    }

    override fun writeContactBackupLog(backupContactCount: Int) {
        history.i(
            tag,
            "writeContactBackupLog - backupContactCount : $backupContactCount"
        )
        val bundle = getContactBackupBundle(backupContactCount)
        call(ownerUri, "writeContactBackupLog", null, bundle)
    }

    override fun writeFileBackupLog(
        backupTotalFileCount: Int,
        backupTotalFileSize: Long,
        backedUpFileCount: Int
    ) {
        history.i(
            tag,
            "writeFileBackupLog - backupTotalFileCount : $backupTotalFileCount, " +
                "backupTotalFileSize : $backupTotalFileSize, backedUpFileCount : $backedUpFileCount"
        )
        val bundle = getFileBackupBundle(backupTotalFileCount, backupTotalFileSize, backedUpFileCount)
        call(ownerUri, "writeFileBackupLog", null, bundle)
    }

    override fun dumpStart() {
        call(secureFolderUri, "dumpStart", null, null)
    }

    /**
     * Wraps the single flag under "EXTRA_CHECKED_ON_MOVE_MEDIA_FILES" for
     * writeCheckedOnMoveMediaFilesLog.
     */
    private fun getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles: Boolean) =
        getKoin().get<Bundle>().apply {
            putBoolean(
                "EXTRA_CHECKED_ON_MOVE_MEDIA_FILES",
                checkedOnMoveMediaFiles
            )
        }

    private fun getContactBackupBundle(backupContactCount: Int) =
        getKoin().get<Bundle>().apply {
            putInt(
                "EXTRA_BACK_UP_CONTACT_COUNT",
                backupContactCount
            )
        }

    /**
     * Packs the three backup figures under separate keys. The total size is stored with putLong,
     * so sizes beyond the Int range are kept whole.
     */
    private fun getFileBackupBundle(
        backupTotalFileCount: Int,
        backupTotalFileSize: Long,
        backedUpFileCount: Int
    ) = getKoin().get<Bundle>().apply {
        putInt(
            "EXTRA_BACK_UP_TOTAL_FILE_COUNT",
            backupTotalFileCount
        )
        putLong(
            "EXTRA_BACK_UP_TOTAL_FILE_SIZE",
            backupTotalFileSize
        )
        putInt(
            "EXTRA_BACKED_UP_FILE_COUNT",
            backedUpFileCount
        )
    }
}
