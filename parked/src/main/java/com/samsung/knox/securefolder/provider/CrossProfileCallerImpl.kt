/*
 * Carries out each request by invoking a named method on a content provider through
 * ContentResolver.call. The prefix before the authority selects the user: 0 for the owner, or the
 * secure folder id. Koin supplies the dependencies and the extra Bundles. Each result is passed
 * back as the provider's Bundle, falling back to a Koin Bundle when the provider returns null, or
 * reduced to a Boolean or String.
 */
package com.samsung.knox.securefolder.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CrossProfileCallerImpl : CrossProfileCaller, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Lazy, so the id is resolved on first use of secureFolderUri and then reused for the life of
     * this object.
     */
    private val secureFolderId by lazy {
        personaManagerUtil.getSecureFolderId {}
    }

    /**
     * User 0 is the owner, so calls here reach the provider instance running for the owner.
     */
    private val ownerUri: Uri by lazy {
        Uri.parse("content://0@com.samsung.knox.securefolder.provider")
    }

    /**
     * Reading this property triggers the secureFolderId lookup if it has not run yet.
     */
    private val secureFolderUri by lazy {
        Uri.parse("content://$secureFolderId@com.samsung.knox.securefolder.provider")
    }

    override fun onRetailModeResetComplete() {
        history.d(tag, "onRetailModeResetComplete()")
        call(secureFolderUri, "RetailModeResetComplete", null, null)
    }

    override fun grantRunTimePermissions() {
        history.d(tag, "grantRunTimePermissions()")
        call(secureFolderUri, "GrantRuntimePermissions", null, null)
    }

    override fun setUserRestriction(key: String) {
        history.d(tag, "setUserRestriction()")
        // The restriction key travels as the call's string argument, with no extras.
        call(secureFolderUri, "SetUserRestriction", key, null)
    }

    override fun clearUserRestriction(key: String) {
        history.d(tag, "clearUserRestriction()")
        call(secureFolderUri, "ClearUserRestriction", key, null)
    }

    override fun setCrossProfileContactsSearchDisabled(value: Boolean) {
        history.d(tag, "setCrossProfileContactsSearchDisabled()")
        // The flag is sent as an extra, because the call's string argument only carries text.
        val bundle = get<Bundle>().apply {
            putBoolean("EXTRA_IS_DISABLE", value)
        }
        call(secureFolderUri, "SetCrossProfileContactsSearchDisabled", null, bundle)
    }

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        history.d(tag, "setRCPDataPolicy()")
        val bundle = get<Bundle>().apply {
            putString("EXTRA_APP_NAME", appName)
            putString("EXTRA_KEY", policyProperty)
            putString("EXTRA_VALUE", value)
        }
        call(secureFolderUri, "SetRCPDataPolicy", null, bundle)
    }

    override fun updateFolderPreference(bundle: Bundle) {
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
        call(secureFolderUri, "UpdateFolderPreference", null, bundle)
    }

    override fun getShortcutList(bundle: Bundle): Bundle {
        history.d(tag, "getShortcutList()")
        // A null reply is replaced by a Bundle from Koin, so callers never receive null.
        return call(secureFolderUri, "GetShortcutList", null, bundle) ?: get()
    }

    override fun insertSALogging(key: String, bundle: Bundle) {
        history.d(tag, "insertSALogging($key, $bundle)")
        call(ownerUri, "SALogging", key, bundle)
    }

    override fun changeApplicationInfo(bundle: Bundle): Boolean {
        history.d(tag, "changeApplicationInfo()")
        // True only means the provider returned some Bundle; its contents are not inspected.
        return call(ownerUri, "ChangeApplicationInfo", null, bundle) != null
    }

    override fun notifyBackupAsUninstallFinish() {
        history.d(tag, "notifyBackupAsUninstallFinish()")
        call(ownerUri, "BackupAsUninstallFinishMethod", null, null)
    }

    override fun onRemoveUser(userId: Int) {
        history.d(tag, "onRemoveUser($userId)")
        // The id is sent in decimal text form, for example 150 becomes "150".
        call(ownerUri, "RemoveUserMethod", userId.toString(), null)
    }

    override fun addShortcut(bundle: Bundle) {
        history.d(tag, "addShortcut($bundle)")
        call(ownerUri, "add_shortcut", null, bundle)
    }

    override fun updateShortcuts() {
        history.d(tag, "updateShortcuts()")
        call(ownerUri, "update_shortcut", null, null)
    }

    override fun removeShortcut(bundle: Bundle) {
        history.d(tag, "removeShortcut($bundle)")
        call(ownerUri, "remove_shortcut", null, bundle)
    }

    override fun getDefaultLauncher(): String {
        // Returns "" when the provider returns null or its Bundle lacks the key. In those cases
        // nothing is logged.
        val packageName = call(ownerUri, "getDefaultLauncher", null, null)
            ?.getString("EXTRA_PACKAGE_NAME", "")
            ?: return ""
        history.d(tag, "getDefaultLauncher() - Default launcher[$packageName]")
        return packageName
    }

    // Queries the other side: the owner from inside the secure folder, the secure folder otherwise.
    override fun getFileOperationStatus(): Bundle {
        val uri = if (personaManagerUtil.isSecureFolder()) ownerUri else secureFolderUri
        history.d(tag, "getFileOperationStatus()")
        // As in getShortcutList, a null reply becomes a Bundle from Koin.
        return call(uri, "getRemoteContentStatus", null, null) ?: get()
    }

    /**
     * Every request passes through here. Exceptions from the resolver are not caught, so they
     * reach the caller.
     */
    private fun call(uri: Uri, method: String, arg: String?, bundle: Bundle?): Bundle? {
        return context.contentResolver.call(uri, method, arg, bundle)
    }
}
