/*
 * Wraps a Koin-injected DevicePolicyManager, calling public methods directly and reaching
 * non-public ones by reflective lookup on the DevicePolicyManager class. Every reflective method
 * follows the same steps: find the declared method by exact parameter types, make it accessible,
 * invoke it on the injected manager, and cast the result. Reflection failures are printed and
 * replaced by a fallback: an empty set, null, false, STATE_USER_UNMANAGED, or no effect for calls
 * without a result. reflectionTest runs the reflective methods and two direct setters against the
 * app's own admin component and the current user.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.accounts.Account
import android.annotation.SuppressLint
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.os.Bundle
import android.os.UserHandle
import androidx.annotation.Keep
import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.constant.UserProvisioningState
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashSet
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

@Keep
@SuppressLint("PrivateApi")
internal class DevicePolicyManagerWrapperImpl :
    DevicePolicyManagerWrapper, ReflectionTest, KoinComponent {

    /**
     * Resolved lazily from the global Koin instance on first access, so Koin needs a
     * DevicePolicyManager definition before any method here runs.
     */
    private val devicePolicyManager: DevicePolicyManager by inject()

    override fun clearUserRestriction(admin: ComponentName, key: String) {
        devicePolicyManager.clearUserRestriction(admin, key)
    }

    override fun getDisallowedSystemApps(
        admin: ComponentName,
        userId: Int,
        provisioningAction: String
    ): Set<String> {
        // Starts as an empty LinkedHashSet so that every failure path returns an empty set rather
        // than null.
        var disallowedSystemApps: Set<String> = LinkedHashSet()
        try {
            val dpc = Class.forName(DevicePolicyManager::class.java.name)

            // Int::class.java resolves to the primitive int class, matching the userId parameter.
            // All three types must match the framework signature exactly, or NoSuchMethodException
            // is thrown.
            val getDisallowedSystemApps = dpc.getDeclaredMethod(
                "getDisallowedSystemApps",
                ComponentName::class.java,
                Int::class.java,
                String::class.java
            )

            getDisallowedSystemApps.isAccessible = true

            // The framework's set is cast to MutableSet and handed back through the read-only Set
            // return type.
            disallowedSystemApps = getDisallowedSystemApps.invoke(
                devicePolicyManager, admin, userId, provisioningAction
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

        return disallowedSystemApps
    }

    fun finalizeWorkProfileProvisioning(managedProfileUser: UserHandle) {

        try {
            val dpc = Class.forName(DevicePolicyManager::class.java.name)

            val finalizeWorkProfileProvisioning = dpc.getDeclaredMethod(
                "finalizeWorkProfileProvisioning",
                UserHandle::class.java,
                Account::class.java
            )

            finalizeWorkProfileProvisioning.isAccessible = true
            // The Account argument is passed as null. Failures are only printed, so callers cannot
            // tell whether provisioning was finalized.
            finalizeWorkProfileProvisioning.invoke(devicePolicyManager, managedProfileUser, null)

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

    fun getDefaultCrossProfilePackages(): Set<String> {
        // Stays empty when the lookup or the call fails.
        var numDefaultPkg: Set<String> = emptySet()
        try {
            val dpc = Class.forName(
                DevicePolicyManager::class.java.name
            )
            val getDefaultCrossProfilePackages =
                dpc.getDeclaredMethod("getDefaultCrossProfilePackages")
            getDefaultCrossProfilePackages.isAccessible = true

            numDefaultPkg = getDefaultCrossProfilePackages.invoke(
                devicePolicyManager
            ) as Set<String>
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return numDefaultPkg
    }

    /**
     * The same global instance backs the lazily injected manager.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun getPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String
    ): Int {
        // The nullable admin is passed through unchanged, and framework exceptions are not caught
        // here.
        return devicePolicyManager.getPermissionGrantState(admin, packageName, permission)
    }

    /**
     * Null covers both a user with no profile owner returned and a failed reflective call.
     */
    override fun getProfileOwnerAsUser(user: Int): ComponentName? = try {
        val dpc = Class.forName(DevicePolicyManager::class.java.name)
        val getProfileOwnerAsUser =
            dpc.getDeclaredMethod("getProfileOwnerAsUser", Int::class.java)
        getProfileOwnerAsUser.isAccessible = true
        getProfileOwnerAsUser.invoke(
            devicePolicyManager, user
        ) as ComponentName?
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        null
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        null
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        null
    }

    /**
     * As with the owner lookup, null covers both a missing name and a reflection failure.
     */
    fun getProfileOwnerNameAsUser(userId: Int): String? = try {
        val dpc = Class.forName(DevicePolicyManager::class.java.name)
        val getProfileOwnerNameAsUser =
            dpc.getDeclaredMethod("getProfileOwnerNameAsUser", Int::class.java)
        getProfileOwnerNameAsUser.isAccessible = true
        getProfileOwnerNameAsUser.invoke(
            devicePolicyManager, userId
        ) as String?
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        null
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        null
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        null
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        null
    }

    // Returns the user provisioning state, or STATE_USER_UNMANAGED if it can't be read
    fun getUserProvisioningState(): UserProvisioningState = try {
        val dpc = Class.forName(DevicePolicyManager::class.java.name)
        val getUserProvisioningState = dpc.getDeclaredMethod("getUserProvisioningState")
        getUserProvisioningState.isAccessible = true
        // The raw int from the framework is mapped through UserProvisioningState.get. Only the
        // four caught reflection exceptions fall back to the unmanaged state.
        val state = getUserProvisioningState.invoke(
            devicePolicyManager
        ) as Int
        UserProvisioningState.get(state)
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        UserProvisioningState.STATE_USER_UNMANAGED
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        UserProvisioningState.STATE_USER_UNMANAGED
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        UserProvisioningState.STATE_USER_UNMANAGED
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        UserProvisioningState.STATE_USER_UNMANAGED
    }

    override fun getUserRestrictions(admin: ComponentName): Bundle = devicePolicyManager.getUserRestrictions(
            admin
        )

    override fun isAdminActive(admin: ComponentName): Boolean {
        return devicePolicyManager.isAdminActive(admin)
    }

    override fun isOrganizationOwnedDeviceWithManagedProfile(): Boolean {
        // Read through Kotlin's property syntax for the framework getter.
        return devicePolicyManager.isOrganizationOwnedDeviceWithManagedProfile
    }

    override fun isUninstallBlocked(admin: ComponentName?, packageName: String): Boolean {
        return devicePolicyManager.isUninstallBlocked(admin, packageName)
    }

    // Calls each reflective helper once so that missing hidden APIs surface right away.
    override fun reflectionTest(activity: Activity) {

        // The current user id is the target of every user-scoped call below except
        // getDisallowedSystemApps, which queries the owner user.
        val userId = UserHandle.myUserId()

        // These two calls are direct and have real effects: the profile name becomes "test" and
        // the profile is enabled. Any exception they throw propagates out of the test.
        setProfileName(
            PackageNames.secureFolderAdminComponentName,
            "test"
        )

        setProfileEnabled(PackageNames.secureFolderAdminComponentName)

        // Each reflective helper from here on catches its own reflection errors, so a missing
        // method appears as a printed stack trace rather than a crash.
        setActiveAdmin(
            PackageNames.secureFolderAdminComponentName,
            true,
            userId
        )

        getProfileOwnerAsUser(userId)
        getProfileOwnerNameAsUser(userId)

        setProfileOwner(
            PackageNames.secureFolderAdminComponentName,
            userId
        )

        getUserProvisioningState()

        // This writes STATE_USER_SETUP_FINALIZED for the current user; it changes state rather
        // than only checking the signature.
        setUserProvisioningState(UserProvisioningState.STATE_USER_SETUP_FINALIZED, userId)

        getDefaultCrossProfilePackages()

        getDisallowedSystemApps(
            PackageNames.secureFolderAdminComponentName,
            UserHandle.USER_OWNER,
            DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE
        )

        val managedProfileUser = UserHandle.of(userId)

        // The user id is wrapped in a UserHandle first because the finalize call takes a handle,
        // not an int.
        finalizeWorkProfileProvisioning(managedProfileUser)
    }

    override fun setActiveAdmin(
        adminComponentName: ComponentName,
        refreshing: Boolean,
        userId: Int
    ) {
        try {
            val dpc = Class.forName(DevicePolicyManager::class.java.name)

            // Boolean::class.java and Int::class.java resolve to primitive boolean and int, so the
            // lookup matches a (ComponentName, boolean, int) signature.
            val setActiveAdmin = dpc.getDeclaredMethod(
                "setActiveAdmin",
                ComponentName::class.java, Boolean::class.java, Int::class.java
            )

            setActiveAdmin.isAccessible = true

            setActiveAdmin.invoke(
                devicePolicyManager,
                adminComponentName, refreshing, userId
            )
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

    override fun setCrossProfileContactsSearchDisabled(admin: ComponentName, disable: Boolean) {
        devicePolicyManager.setCrossProfileContactsSearchDisabled(admin, disable)
    }

    override fun setPermissionGrantState(
        admin: ComponentName?,
        packageName: String,
        permission: String,
        grantState: Int
    ): Boolean {
        return devicePolicyManager.setPermissionGrantState(admin, packageName, permission, grantState)
    }

    fun setProfileEnabled(admin: ComponentName) {
        // Direct call with no exception handling, so any framework exception reaches the caller.
        devicePolicyManager.setProfileEnabled(admin)
    }

    fun setProfileName(admin: ComponentName, profileName: String) {
        devicePolicyManager.setProfileName(admin, profileName)
    }

    /**
     * False covers both a refused owner change and any reflection failure. The framework result is
     * cast straight to Boolean.
     */
    override fun setProfileOwner(adminReceiver: ComponentName, userId: Int): Boolean = try {
        val dpc = Class.forName(DevicePolicyManager::class.java.name)
        val setProfileOwner =
            dpc.getDeclaredMethod("setProfileOwner", ComponentName::class.java, Int::class.java)
        setProfileOwner.isAccessible = true
        setProfileOwner.invoke(
            devicePolicyManager,
            adminReceiver, userId
        ) as Boolean
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        false
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    }

    /**
     * Sets a new user provisioning state through the hidden DevicePolicyManager method.
     * @param state new user provisioning state.
     * @param userId User ID to be provisioned.
     */
    fun setUserProvisioningState(state: UserProvisioningState, userId: Int) {
        try {
            val dpc = Class.forName(DevicePolicyManager::class.java.name)
            // javaPrimitiveType gives the primitive int class, the same as Int::class.java in the
            // other lookups, so both parameters match an (int, int) signature.
            val setUserProvisioning = dpc.getDeclaredMethod(
                "setUserProvisioningState",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )

            setUserProvisioning.isAccessible = true

            // state.value supplies the int code held by the state. Failures are printed and
            // ignored, leaving the caller unaware whether the state changed.
            setUserProvisioning.invoke(devicePolicyManager, state.value, userId)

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
