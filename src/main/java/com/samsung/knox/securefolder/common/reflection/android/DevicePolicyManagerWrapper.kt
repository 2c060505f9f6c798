package com.samsung.knox.securefolder.common.reflection.android

import android.content.ComponentName
import android.os.Bundle
import androidx.annotation.Keep

/**
 * Wrapper over DevicePolicyManager. In the implementation, methods backed by hidden APIs print
 * reflection failures and return a fallback (null, false, an empty set or nothing) instead of
 * throwing.
 */
@Keep
interface DevicePolicyManagerWrapper {
    /**
     * Helper method for [DevicePolicyManager.clearUserRestriction].
     * Clears any previously set user restrictions
     */
    fun clearUserRestriction(admin: ComponentName, key: String)

    /**
     * Helper method for the hidden DevicePolicyManager.getDisallowedSystemApps method,
     * called through reflection.
     *
     * @return set of disallowed system apps.
     */
    fun getDisallowedSystemApps(
        admin: ComponentName,
        userId: Int,
        provisioningAction: String
    ): Set<String>

    /**
     * Helper method for [DevicePolicyManager.getPermissionGrantState].
     * Returns the specific permission's grant state.
     */
    fun getPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String
    ): Int

    /**
     * Returns the profile owner of the given user id. Null both when there is none and when the
     * hidden call fails.
     */
    fun getProfileOwnerAsUser(user: Int): ComponentName?

    /**
     * Helper method for [DevicePolicyManager.getUserRestrictions].
     * This method retrieving device management restrictions from dpc app.
     *
     * @return restrictions bundle set by dpc app.
     */
    fun getUserRestrictions(admin: ComponentName): Bundle?

    /**
     * Helper method for [DevicePolicyManager.isAdminActive].
     * Check if the admin is active
     * @param admin the name of the admin component to check
     * @return true whether the admin component is active
     */
    fun isAdminActive(admin: ComponentName): Boolean

    /**
     * Helper method for [DevicePolicyManager.isOrganizationOwnedDeviceWithManagedProfile].
     *
     * @return true if the device is organization-owned and has a managed profile.
     */
    fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean

    /**
     * Helper method for [DevicePolicyManager.isUninstallBlocked].
     * This method checks if the package is uninstalled blocked.
     *
     * @return true if the package is uninstalled blocked.
     */
    fun isUninstallBlocked(admin: ComponentName?, packageName: String): Boolean

    /**
     * Helper method for the hidden DevicePolicyManager.setActiveAdmin method.
     * Sets the given admin component active for the user.
     *
     * @param adminComponentName the admin component.
     * @param refreshing whether an already active admin is being refreshed.
     * @param userId the userId.
     */
    fun setActiveAdmin(adminComponentName: ComponentName, refreshing: Boolean, userId: Int)

    /**
     * Helper method for [DevicePolicyManager.setCrossProfileContactsSearchDisabled].
     * Used to disable cross-profile contacts search.
     */
    fun setCrossProfileContactsSearchDisabled(admin: ComponentName, disable: Boolean)

    /**
     * Helper method for [DevicePolicyManager.setPermissionGrantState].
     * Grants or denies the specific permission.
     *
     * @return true if the grant state was set.
     */
    fun setPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String,
        grantState: Int
    ): Boolean

    /**
     * Sets adminReceiver as profile owner of userId through the hidden method. Returns false when
     * the platform refuses or the call cannot be made.
     */
    fun setProfileOwner(adminReceiver: ComponentName, userId: Int): Boolean
}
