/*
 * Forwards requests between the owner user and the Secure Folder user by invoking named methods on
 * the app's own internal content provider through ContentResolver.call. Each public operation
 * writes to the injected application history, picks a target URI for user 0 or for the Secure
 * Folder user, and sends a method name with an optional string argument and extras Bundle. Both
 * URIs are built lazily from the injected Context and PersonaManagerUtil, so Koin must be able to
 * supply those before the first request. Failures reach the public methods only as a null result
 * from the private call helper. Most operations ignore it, while a few turn it into a Boolean or a
 * fallback Bundle.
 */
package com.samsung.knox.securefolder.common.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CrossProfileCallerImpl : CrossProfileCaller, KoinComponent {

    private val tag = CrossProfileCallerImpl::class.java.simpleName
    private val history by inject<History>(named("applicationHistory"))
    private val context by inject<Context>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    /**
     * Resolved once on first use and then cached. Both secureFolderUri and the userId match in
     * startOtherProfileProcess read this value, so a later change of the Secure Folder id is not
     * seen by this instance.
     */
    private val secureFolderId: Int by lazy {
        personaManagerUtil.getSecureFolderId() {}
    }
    private val ownerUri: Uri by lazy {
        // The user id placed before the @ in the authority selects which user's instance of the
        // provider receives the call; 0 addresses the owner.
        Uri.parse("content://0@${context.packageName}.internal.provider")
    }
    private val secureFolderUri: Uri by lazy {
        Uri.parse("content://$secureFolderId@${context.packageName}.internal.provider")
    }

    /**
     * Only IllegalArgumentException is caught, logged and turned into null; any other exception
     * from the resolver or provider propagates to the public method that called this. A null reply
     * from the provider also yields null, so callers cannot tell the two cases apart.
     */
    private fun call(
        uri: Uri,
        method: String,
        arg: String? = null,
        extras: Bundle? = null
    ): Bundle? {
        return try {
            context.contentResolver.call(uri, method, arg, extras)
        } catch(e: IllegalArgumentException){
            history.e(tag, "call() - occur exception[${e.message}]")
            null
        }
    }

    /**
     * The key strings put here and in the other Bundle builders are the names the receiving
     * provider method has to read the values under.
     */
    private fun getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles: Boolean): Bundle {
        return get<Bundle>().also {
            it.putBoolean("EXTRA_CHECKED_ON_MOVE_MEDIA_FILES", checkedOnMoveMediaFiles)
        }
    }

    private fun getContactBackupBundle(backupContactCount: Int): Bundle {
        return get<Bundle>().also {
            it.putInt("EXTRA_BACK_UP_CONTACT_COUNT", backupContactCount)
        }
    }

    private fun getFileBackupBundle(
        backupTotalFileCount: Int,
        backupTotalFileSize: Long,
        backedUpFileCount: Int
    ): Bundle {
        return get<Bundle>().also {
            it.putInt("EXTRA_BACK_UP_TOTAL_FILE_COUNT", backupTotalFileCount)
            it.putLong("EXTRA_BACK_UP_TOTAL_FILE_SIZE", backupTotalFileSize)
            it.putInt("EXTRA_BACKED_UP_FILE_COUNT", backedUpFileCount)
        }
    }

    override fun clearUserRestriction(key: String) {
        history.d(tag, "clearUserRestriction()")
        call(secureFolderUri, "ClearUserRestriction", key)
    }

    override fun getFileOperationStatus(): Bundle {
        // Status always comes from the opposite profile. Code running inside the Secure Folder
        // asks the owner, and code running anywhere else asks the Secure Folder user.
        val targetUri = if (personaManagerUtil.isSecureFolder()) ownerUri else secureFolderUri
        history.d(tag, "getFileOperationStatus()")
        val result = call(targetUri, "getRemoteContentStatus")
        // return a new bundle if call failed
        return result ?: get()
    }

    override fun grantRunTimePermissions() {
        history.d(tag, "grantRunTimePermissions()")
        call(secureFolderUri, "GrantRuntimePermissions")
    }

    override fun insertSALogging(key: String, bundle: Bundle) {
        history.d(tag, "insertSALogging($key, $bundle)")
        call(ownerUri, "SALogging", key, bundle)
    }

    override fun notifyBackupAsUninstallFinish() {
        history.d(tag, "notifyBackupAsUninstallFinish()")
        call(ownerUri, "BackupAsUninstallFinishMethod")
    }

    override fun onRemoveUser(userId: Int) {
        history.d(tag, "onRemoveUser($userId)")
        // The user id is sent as the call's string argument in decimal form; for example, 12
        // becomes "12".
        call(ownerUri, "RemoveUserMethod", userId.toString())
    }

    override fun onRetailModeResetComplete() {
        history.d(tag, "onRetailModeResetComplete()")
        call(secureFolderUri, "RetailModeResetComplete")
    }

    override fun onSetupStatusUpdated(isSetupAlreadyCompleted: Boolean) {
        history.d(tag, "onPackageReplaced($isSetupAlreadyCompleted)")
        val bundle = get<Bundle>().also {
            it.putBoolean("EXTRA_IS_SETUP_ALREADY_COMPLETED", isSetupAlreadyCompleted)
        }
        // The named argument leaves arg null, so only the extras Bundle carries the flag.
        call(ownerUri, "SetupStatusUpdatedMethod", extras = bundle)
    }

    override fun requestTileListeningState() {
        history.d(tag, "requestListeningState()")
        call(ownerUri, "RequestTileListeningState")
    }

    override fun setCrossProfileContactsSearchDisabled(isDisable: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled()")
        val bundle = get<Bundle>().also {
            it.putBoolean("EXTRA_IS_DISABLE", isDisable)
        }
        call(secureFolderUri, "SetCrossProfileContactsSearchDisabled", extras = bundle)
    }

    override fun setDefaultLockScreenAllowPrivateNotifications() {
        history.d(tag, "setLockScreenAllowPrivateNotifications()")
        call(secureFolderUri, "SetDefaultLockScreenAllowPrivateNotifications")
    }

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        history.d(tag, "setRCPDataPolicy()")
        val bundle = get<Bundle>().also {
            it.putString("EXTRA_APP_NAME", appName)
            it.putString("EXTRA_KEY", policyProperty)
            it.putString("EXTRA_VALUE", value)
        }
        call(secureFolderUri, "SetRCPDataPolicy", extras = bundle)
    }

    override fun setUserRestriction(key: String) {
        history.d(tag, "setUserRestriction()")
        call(secureFolderUri, "SetUserRestriction", key)
    }

    override fun startOtherProfileProcess(userId: Int) {
        // Only two user ids are accepted. For example, if secureFolderId is 150, userId 0 goes to
        // ownerUri, 150 goes to secureFolderUri, and 10 throws before anything is logged or sent.
        val targetUri = when (userId) {
            0 -> {
                ownerUri
            }

            secureFolderId -> {
                secureFolderUri
            }

            else -> {
                // This exception reaches the caller because it is thrown before call() runs,
                // outside its catch.
                throw IllegalArgumentException("Unknown userId[$userId]")
            }
        }

        history.d(tag, "startOtherProfileProcess()")
        call(targetUri, "startOtherProfileProcess")
    }

    override fun updateFolderPreference(bundle: Bundle) {
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
        call(secureFolderUri, "UpdateFolderPreference", extras = bundle)
    }

    override fun updateIcon(bundle: Bundle): Boolean {
        history.d(tag, "updateIcon()")
        // Returns true only when the provider replied with a non-null Bundle. A caught
        // IllegalArgumentException or a null reply both give false; updateName below follows the
        // same rule.
        return (call(ownerUri, "AppIconUpdateMethod", extras = bundle) != null)
    }

    override fun updateName(bundle: Bundle): Boolean {
        history.d(tag, "updateName()")
        return (call(ownerUri, "AppNameUpdateMethod", extras = bundle) != null)
    }

    /**
     * All three write*Log methods target the owner user whichever profile this code runs in, and
     * they pass their values only in extras, with no string argument.
     */
    override fun writeCheckedOnMoveMediaFilesLog(checkedOnMoveMediaFiles: Boolean) {
        history.i(
            tag,
            "writeCheckedOnMoveMediaFilesLog - checkedOnMoveMediaFiles : $checkedOnMoveMediaFiles"
        )

        call(
            uri = ownerUri,
            method = "writeCheckedOnMoveMediaFilesLog",
            extras = getCheckedOnMoveMediaFilesBundle(checkedOnMoveMediaFiles)
        )
    }

    override fun writeContactBackupLog(backupContactCount: Int) {
        history.i(tag, "writeContactBackupLog - backupContactCount : $backupContactCount")
        call(
            uri = ownerUri,
            method = "writeContactBackupLog",
            extras = getContactBackupBundle(backupContactCount)
        )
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
        call(
            uri = ownerUri,
            method = "writeFileBackupLog",
            extras = getFileBackupBundle(
                backupTotalFileCount,
                backupTotalFileSize,
                backedUpFileCount
            )
        )
    }

    /**
     * This request goes to the Secure Folder user without a history entry and with no argument or
     * extras.
     */
    override fun dumpStart() {
        call(secureFolderUri, "dumpStart")
    }
}
