/*
 * Declares device policy operations on admin components, packages, permissions, user restrictions
 * and profile owners. Several of them take an explicit user id or handle, so a caller can act on a
 * user other than its own.
 */
package com.samsung.knox.common.reflection.android

import android.content.ComponentName
import android.os.Bundle

interface DevicePolicyManagerWrapper {
    fun getPermissionGrantState(admin: ComponentName?, packageName: String, permission: String): Int
    fun setPermissionGrantState(admin: ComponentName?, packageName: String, permission: String, grantState: Int): Boolean
    fun setActiveAdmin(adminComponentName: ComponentName?, refreshing: Boolean, userHandle: Int)
    fun setProfileOwner(adminReceiver: ComponentName?, userHandle: Int): Boolean
    fun setCrossProfileContactsSearchDisabled(admin: ComponentName?, disable: Boolean, isPrivateProfile: Boolean)
    fun getUserRestrictions(admin: ComponentName?): Bundle?
    fun isUninstallBlocked(admin: ComponentName?, packageName: String): Boolean
    fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean
    fun getProfileOwnerAsUser(user: Int): ComponentName?
    fun getDisallowedSystemApps(admin: ComponentName?, userId: Int, provisioningAction: String?): Set<String>
    fun clearUserRestriction(admin: ComponentName?, key: String)
    fun isAdminActive(admin: ComponentName?): Boolean
}
