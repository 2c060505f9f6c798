/*
 * Wraps DevicePolicyManager so callers reach its public methods directly and its hidden ones
 * through reflection. Every call goes to one manager that Koin injects lazily. Each reflective
 * method finds its target by name and exact parameter types, makes it accessible and invokes it.
 * On any of the four reflective exceptions it prints the stack trace and returns a fallback such
 * as null, false or an empty set, while other exceptions reach the caller. reflectionTest calls
 * each reflective method once, so a missing or changed signature shows up.
 */
package com.samsung.knox.common.reflection.android

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.accounts.Account
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.app.admin.PackagePolicy
import android.content.ComponentName
import android.os.Bundle
import android.os.UserHandle

import com.samsung.knox.common.constant.PackageNames
import com.samsung.knox.common.constant.UserProvisioningState
import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class DevicePolicyManagerWrapperImpl : DevicePolicyManagerWrapper, ReflectionTest, KoinComponent {

    /**
     * Koin resolves this on first access rather than at construction, so a missing definition
     * fails only when a method first uses it.
     */
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun setCrossProfileContactsSearchDisabled(
        admin: ComponentName?,
        disable: Boolean,
        isPrivateProfile: Boolean
    ) {
        // A private profile always uses the per-admin search flag. Otherwise isOverUOS, which
        // returns true, sends the call to the package-policy API and admin goes unused.
        if (isPrivateProfile) {
            // admin must be non-null here, or the !! throws NullPointerException; the same holds
            // in the last branch.
            setCrossProfileContactsSearchDisabled(admin!!, disable)
        } else if (isOverUOS()) {
            setManagedProfileContactsAccessPolicy(disable)
        } else {
            setCrossProfileContactsSearchDisabled(admin!!, disable)
        }
    }

    private fun setCrossProfileContactsSearchDisabled(
        admin: ComponentName,
        disable: Boolean,
    ) {
        devicePolicyManager.setCrossProfileContactsSearchDisabled(admin, disable)
    }

    /**
     * Constant true; it also selects the two-argument setProfileOwner signature.
     */
    private fun isOverUOS() = true

    /**
     * Disabling limits managed-profile contacts access to the allowlist and system apps;
     * enabling applies a blocklist policy.
     */
    private fun setManagedProfileContactsAccessPolicy(disable: Boolean) {
        val packagePolicy =
            PackagePolicy(if (disable) PackagePolicy.PACKAGE_POLICY_ALLOWLIST_AND_SYSTEM else PackagePolicy.PACKAGE_POLICY_BLOCKLIST);
        devicePolicyManager.setManagedProfileContactsAccessPolicy(packagePolicy)
    }

    override fun clearUserRestriction(
        admin: ComponentName?,
        key: String,
    ) {
        devicePolicyManager.clearUserRestriction(admin, key)
    }

    /**
     * Passes null for the Account argument of the hidden (UserHandle, Account) method. Failures
     * are only printed, so the caller gets no signal that finalization did not run.
     */
    fun finalizeWorkProfileProvisioning(
        managedProfileUser: UserHandle,
    ) {
        try {
            // getDeclaredMethod needs the exact parameter types; any mismatch throws
            // NoSuchMethodException, which lands in the catch below.
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod(
                "finalizeWorkProfileProvisioning",
                UserHandle::class.java,
                Account::class.java
            )
            // Without this, invoking a method that is not public throws IllegalAccessException.
            method.setAccessible(true)
            method.invoke(devicePolicyManager, managedProfileUser, null)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the hidden default cross-profile package set, or an empty set on a reflective
     * failure; the generic cast is unchecked.
     */
    fun getDefaultCrossProfilePackages(): Set<String> {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod("getDefaultCrossProfilePackages")
            method.setAccessible(true)
            return method.invoke(devicePolicyManager) as Set<String>
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return setOf()
    }

    override fun getDisallowedSystemApps(
        admin: ComponentName?,
        userId: Int,
        provisioningAction: String?
    ): Set<String> {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            // Integer.TYPE is the primitive int class, which the lookup needs to match an int
            // parameter; Integer::class.java would not match.
            val method = clz.getDeclaredMethod(
                "getDisallowedSystemApps",
                ComponentName::class.java,
                Integer.TYPE,
                String::class.java
            )
            method.setAccessible(true)
            // invoke boxes userId and unboxes it into the int parameter, and a null admin or
            // provisioningAction is passed as it is. Failures yield an empty mutable set.
            return method.invoke(
                devicePolicyManager,
                admin,
                userId,
                provisioningAction,
            ) as MutableSet<String>
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return mutableSetOf()
    }

    override fun getPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String,
    ): Int = devicePolicyManager.getPermissionGrantState(admin, packageName, permission)

    /**
     * Null means either that there is no owner or that the reflective call failed; callers cannot
     * tell these apart from the result.
     */
    override fun getProfileOwnerAsUser(user: Int): ComponentName? {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod("getProfileOwnerAsUser", Integer.TYPE)
            method.setAccessible(true)
            return method.invoke(devicePolicyManager, user) as ComponentName?
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same lookup as getProfileOwnerAsUser, but for the owner's name; null again means none or
     * failure.
     */
    fun getProfileOwnerNameAsUser(userId: Int): String? {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod("getProfileOwnerNameAsUser", Integer.TYPE)
            method.setAccessible(true)
            return method.invoke(devicePolicyManager, userId) as String?
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The hidden call returns an int, which UserProvisioningState.get maps to a
     * UserProvisioningState. A reflective failure reports STATE_USER_UNMANAGED, while a failed Int
     * cast is not caught.
     */
    fun getUserProvisioningState(): UserProvisioningState {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod("getUserProvisioningState")
            method.setAccessible(true)
            val value = method.invoke(devicePolicyManager) as Int
            return UserProvisioningState.get(value)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return UserProvisioningState.STATE_USER_UNMANAGED
    }

    override fun getUserRestrictions(admin: ComponentName?): Bundle = devicePolicyManager.getUserRestrictions(admin)

    override fun isAdminActive(admin: ComponentName?): Boolean = devicePolicyManager.isAdminActive(admin)

    override fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean =
        devicePolicyManager.isOrganizationOwnedDeviceWithManagedProfile

    override fun isUninstallBlocked(
        admin: ComponentName?,
        packageName: String,
    ): Boolean = devicePolicyManager.isUninstallBlocked(admin, packageName)

    /**
     * Uses the admin component from PackageNames and the calling user's id. The reflective calls
     * catch their own failures, so a missing method appears only as a printed stack trace.
     * setProfileName and setProfileEnabled call the platform directly and can throw.
     */
    override fun reflectionTest(
        activity: Activity,
    ) {
        val uid = UserHandle.semGetMyUserId()
        setProfileName(PackageNames.getSecureFolderAdminComponentName(), "test")
        setProfileEnabled(PackageNames.getSecureFolderAdminComponentName())
        setActiveAdmin(PackageNames.getSecureFolderAdminComponentName(), true, uid)
        getProfileOwnerAsUser(uid)
        getProfileOwnerNameAsUser(uid)
        setProfileOwner(PackageNames.getSecureFolderAdminComponentName(), uid)
        getUserProvisioningState()
        setUserProvisioningState(UserProvisioningState.STATE_USER_SETUP_FINALIZED, uid)
        getDefaultCrossProfilePackages()
        // This query uses user id 0 rather than uid.
        getDisallowedSystemApps(
            PackageNames.getSecureFolderAdminComponentName(),
            0,
            DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE
        )

        // The finalize lookup takes a UserHandle, so the int id is converted first.
        finalizeWorkProfileProvisioning(UserHandle.semOf(uid))
    }

    override fun setActiveAdmin(
        adminComponentName: ComponentName?,
        refreshing: Boolean,
        userHandle: Int,
    ) {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            // java.lang.Boolean.TYPE and Integer.TYPE match the hidden method's primitive boolean
            // and int parameters. A failure is printed and the call simply returns.
            val method = clz.getDeclaredMethod(
                "setActiveAdmin",
                ComponentName::class.java,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
            )
            method.setAccessible(true)
            method.invoke(devicePolicyManager, adminComponentName, refreshing, userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun setPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String,
        grantState: Int,
    ): Boolean = devicePolicyManager.setPermissionGrantState(admin, packageName, permission, grantState)

    /**
     * These are public platform calls made without reflection, so their exceptions reach the
     * caller.
     */
    fun setProfileEnabled(admin: ComponentName) { devicePolicyManager.setProfileEnabled(admin) }

    fun setProfileName(admin: ComponentName, profileName: String) {
        devicePolicyManager.setProfileName(admin, profileName)
    }

    /**
     * Chooses between the hidden (ComponentName, int) and (ComponentName, String, int) signatures
     * by isOverUOS. The second signature receives the admin's package name, or null when
     * adminReceiver is null. False covers both a refusal by the platform and a reflective failure.
     */
    override fun setProfileOwner(adminReceiver: ComponentName?, userHandle: Int): Boolean {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            if (isOverUOS()) {
                val method = clz.getDeclaredMethod(
                    "setProfileOwner",
                    ComponentName::class.java,
                    Integer.TYPE,
                )
                method.setAccessible(true)
                return method.invoke(devicePolicyManager, adminReceiver, userHandle) as Boolean
            } else {
                val method = clz.getDeclaredMethod(
                    "setProfileOwner",
                    ComponentName::class.java,
                    String::class.java,
                    Integer.TYPE,
                )
                method.setAccessible(true)
                return method.invoke(
                    devicePolicyManager,
                    adminReceiver,
                    adminReceiver?.packageName,
                    userHandle,
                ) as Boolean
            }
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends state.value as the first int argument; failures are only printed.
     */
    fun setUserProvisioningState(state: UserProvisioningState, userHandle: Int) {
        try {
            val clz = Class.forName(DevicePolicyManager::class.java.name)
            val method = clz.getDeclaredMethod(
                "setUserProvisioningState",
                Integer.TYPE,
                Integer.TYPE,
            )
            method.setAccessible(true)
            method.invoke(devicePolicyManager, state.value, userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
