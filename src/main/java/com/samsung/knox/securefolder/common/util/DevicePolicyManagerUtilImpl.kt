/*
 * Applies device-policy settings and user restrictions for the Secure Folder profile through
 * injected wrappers, and logs each step to the application history. Clipboard sharing works by
 * setting or clearing the "no_cross_profile_copy_paste" restriction on the Secure Folder user
 * handle. Cross-profile contact search is switched according to a system setting read for the main
 * user. Admin activation first checks whether the component is active and activates it only if it
 * is not. The admin component name, the main user id and the Secure Folder handle are resolved
 * lazily on first use and then reused.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.os.UserHandle
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DevicePolicyManagerUtilImpl : KoinComponent, DevicePolicyManagerUtil {

    private val history: History by inject(named("applicationHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val tag = DevicePolicyManagerUtilImpl::class.java.simpleName
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()

    /**
     * Each of these lazy values is computed once, on first access, and kept for the lifetime of
     * this instance.
     */
    private val deviceAdminComponentName: ComponentName by lazy { PackageNames.secureFolderAdminComponentName }
    private val mainUserId: Int by lazy { userManagerWrapper.mainUserId }
    private val secureFolderUserHandle: UserHandle by lazy { userManagerWrapper.secureFolderUserHandle }

    /**
     * Passing true clears the restriction and passing false applies it. Any Exception thrown along
     * the way is caught and logged, and the method then returns false; it returns true only when
     * both the restriction call and the log line complete.
     */
    override fun allowShareClipboardDataToMainUser(allow: Boolean): Boolean {
        var result = false
        try {
            if (allow) {
                clearDisallowCrossProfileCopyPaste()
            } else {
                applyDisallowCrossProfileCopyPaste()
            }
            history.i(
                tag,
                "allowShareClipboardDataToMainUser() - allow[$allow]"
            )
            result = true
        } catch (e : Exception) {
            history.e(
                tag,
                "allowShareClipboardDataToMainUser() - allow[$allow], exception[${e.message}]"
            )
        }
        return result
    }

    /**
     * The activity check passes no user id, while activation is done for the given userId.
     */
    override fun ensureAdminActive(userId: Int) {
        if (!isAdminActive()) {
            activeAdmin(userId)
        }
    }

    /**
     * Contact search stays enabled only when the caller-id setting reads 1. Any other value
     * disables it, including a missing setting, which reads as the default 0.
     */
    override fun handleContactSearch() {
        if (callerIdToShowAsOwner()) {
            setCrossProfileContactsSearchDisabled(false)
        } else {
            setCrossProfileContactsSearchDisabled(true)
        }
    }

    override fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean {
        return devicePolicyManagerWrapper.isOrganizationOwnedDeviceWithManagedProfile().also {
            history.i(tag, "isOrganizationOwnedDeviceWithManagedProfile() - result[$it]")
        }
    }

    override fun setCrossProfileContactsSearchDisabled(disable: Boolean) {
        devicePolicyManagerWrapper.setCrossProfileContactsSearchDisabled(
            deviceAdminComponentName,
            disable
        )
        history.i(tag, "setCrossProfileContactsSearchDisabled() - disable[$disable]")
    }

    private fun activeAdmin(userId: Int) {
        devicePolicyManagerWrapper.setActiveAdmin(
            deviceAdminComponentName,
            false,
            userId
        )
        history.i(tag, "activeAdmin() - userId[$userId]")
    }

    private fun applyDisallowCrossProfileCopyPaste() {
        setUserRestriction("no_cross_profile_copy_paste", true)
        history.i(tag, "applyDisallowCrossProfileCopyPaste()")
    }

    /**
     * Reads the integer system setting for the main user, defaulting to 0. Only the exact value 1
     * yields true, so a value of 2 gives false.
     */
    private fun callerIdToShowAsOwner(): Boolean {
        return (settingsWrapper.getIntForUser(
            "caller_id_to_show_Secure Folder",
            0,
            mainUserId,
            "system"
        ) == 1).also {
            history.i(tag, "callerIdToShowAsOwner() - result[$it]")
        }
    }

    private fun clearDisallowCrossProfileCopyPaste() {
        setUserRestriction("no_cross_profile_copy_paste", false)
        history.i(tag,"clearDisallowCrossProfileCopyPaste()")
    }

    private fun isAdminActive(): Boolean {
        return devicePolicyManagerWrapper.isAdminActive(deviceAdminComponentName).also {
            history.i(tag, "isAdminActive() - active[$it]")
        }
    }

    /**
     * The log entry is written before the restriction is applied, so it appears even if the
     * wrapper call throws. That exception propagates to allowShareClipboardDataToMainUser, which
     * catches it.
     */
    private fun setUserRestriction(restriction: String, value: Boolean) {
        history.i(tag,"setUserRestriction() - key[$restriction], value[$value]")
        userManagerWrapper.setUserRestriction(restriction, value, secureFolderUserHandle)
    }
}
