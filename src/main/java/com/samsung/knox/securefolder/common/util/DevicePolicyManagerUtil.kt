/*
 * Declares device policy operations: clipboard sharing to the main user, admin activation,
 * cross-profile contact search, and detection of an organization-owned device with a managed
 * profile.
 */
package com.samsung.knox.securefolder.common.util

interface DevicePolicyManagerUtil {
    fun allowShareClipboardDataToMainUser(allow: Boolean): Boolean

    fun ensureAdminActive(userId: Int)

    fun handleContactSearch()

    fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean

    fun setCrossProfileContactsSearchDisabled(disable: Boolean)
}
