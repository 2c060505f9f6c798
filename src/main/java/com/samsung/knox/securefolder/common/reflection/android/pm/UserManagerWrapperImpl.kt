/*
 * Wraps Android's UserManager so the rest of the app can query and change users and profiles,
 * mostly through hidden platform methods reached by reflection. Each private helper ending in
 * Inner looks up one declared UserManager method, makes it accessible and invokes it on one lazily
 * resolved UserManager, letting reflection exceptions escape. The public overrides call these
 * helpers and turn reflection failures into a printed stack trace plus a fallback value, or, for
 * the main user handle and user info, into a thrown exception. Secure Folder lookups scan the user
 * list, either by a flag bit or by the isSecureFolder and isInitialized extensions, and report
 * absence with negative sentinel ids.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.app.Activity
import android.content.IntentSender
import android.content.pm.UserInfo
import android.os.Process
import android.os.RemoteException
import android.os.UserHandle
import android.os.UserManager
import com.samsung.android.knox.isDeviceCompromised
import com.samsung.android.knox.isSecureFolder
import com.samsung.android.knox.isSuperLocked

import com.samsung.knox.securefolder.common.constant.ProfileType
import com.samsung.knox.securefolder.common.constant.UserInfoData
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class UserManagerWrapperImpl : UserManagerWrapper, KoinComponent,
    ReflectionTest {

    /**
     * Resolved through Koin on first access, using the GlobalContext that getKoin returns, so a
     * UserManager must already be registered there before any member below runs; the synchronized
     * lazy makes concurrent first calls share one instance.
     */
    private val userManager: UserManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    /**
     * SecureFolder flag
     */
    private val SEC_USER_FLAG = 0x20000

    private val MIN_SECONDARY_USER_ID = 10
    /**
     * Evaluates to 10 + 140 = 150; removePartialUser only removes Secure Folder users whose id
     * lies from 150 through 160.
     */
    private val SECURE_FOLDER_STARTING_USER_ID = MIN_SECONDARY_USER_ID + 140

    /**
     * Shared by mainUserHandle, which catches reflection failures, and by mainUserId, which lets
     * them propagate.
     */
    private fun getMainUserHandleInner(): UserHandle {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getMainUser")
        method.isAccessible = true
        return method.invoke(userManager) as UserHandle
    }

    /**
     * Boolean::class.java is the primitive boolean class, so the lookup matches
     * setUserRestriction(String, boolean, UserHandle); Int::class.java likewise matches int
     * parameters in the helpers below.
     */
    private fun setUserRestrictionInner(key: String, value: Boolean, userHandle: UserHandle) {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod(
            "setUserRestriction",
            String::class.java,
            Boolean::class.java,
            UserHandle::class.java
        )
        method.isAccessible = true
        method.invoke(userManager, key, value, userHandle)
    }

    private fun isPrivateProfileInner(): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("isPrivateProfile")
        method.isAccessible = true
        return method.invoke(userManager) as Boolean
    }

    /**
     * The cast is to a nullable UserInfo, so a null result from the platform method is returned as
     * null rather than failing.
     */
    private fun getProfileParentInner(userHandle: Int): UserInfo? {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getProfileParent", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as UserInfo?
    }

    /**
     * Generic types are erased at runtime, so this cast does not check the list's elements; a
     * wrong element type would only fail where an element is used.
     */
    private fun getProfilesInner(userHandle: Int): List<UserInfo> {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getProfiles", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as List<UserInfo>
    }

    /**
     * A null result becomes -10000, so the helper returns an Int whenever the reflective call
     * itself does not throw.
     */
    private fun createProfileForUserEvenWhenDisallowedInner(name: String, userType: String, flags: Int, userId: Int, disallowedPackages: Array<String>): Int {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod(
            "createProfileForUserEvenWhenDisallowed",
            String::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Array<String>::class.java)
        method.isAccessible = true
        val userInfo = method.invoke(userManager, name, userType, flags, userId, disallowedPackages) as UserInfo?
        return userInfo?.id ?: -10000
    }

    /**
     * Checks the restriction for the given handle rather than for the calling user.
     */
    private fun hasUserRestrictionInner(restrictionKey: String, userHandle: UserHandle): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("hasUserRestriction", String::class.java, UserHandle::class.java)
        method.isAccessible = true
        return method.invoke(userManager, restrictionKey, userHandle) as Boolean
    }

    private fun removeUserEvenWhenDisallowedInner(userHandle: Int): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("removeUserEvenWhenDisallowed", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as Boolean
    }

    private fun getUserSerialNumberInner(userId: Int): Int {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getUserSerialNumber", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Int
    }

    /**
     * Used by removeUser, by removePartialUser for each matching container, and by reflectionTest.
     */
    private fun removeUserInner(userId: Int): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("removeUser", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Boolean
    }

    /**
     * The cast is non-null, unlike getProfileParentInner, so this helper cannot return null.
     */
    private fun getUserInfoInner(userId: Int): UserInfo {
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getUserInfo", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as UserInfo
    }

    /**
     * Prints the trace and turns each reflection failure into an IllegalArgumentException with a
     * fixed message, so callers of getUserInfoData see one exception type; RemoteException is
     * rethrown unchanged.
     */
    private fun getUserInfo(userId: Int): UserInfo {
        return try {
            getUserInfoInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            throw IllegalArgumentException("getUserInfo() - occur exception")
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            throw IllegalArgumentException("getUserInfo() - occur exception")
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            throw IllegalArgumentException("getUserInfo() - occur exception")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            throw IllegalArgumentException("getUserInfo() - occur exception")
        } catch (e: RemoteException) {
            throw e
        }
    }

    /**
     * Calls UserManager.getUsers(excludeDying) through reflection.
     */
    private fun getUsers(excludeDying: Boolean): List<UserInfo> {
        // getInitializedSecureFolderId passes true and removePartialUser passes false, so only the
        // removal scan sees users the platform reports as dying.
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod("getUsers", Boolean::class.java)
        method.isAccessible = true
        return method.invoke(userManager, excludeDying) as List<UserInfo>
    }

    /**
     * Calls UserManager.createProfileForUser() through reflection.
     */
    private fun createProfileForUserInner(profileType: ProfileType, disallowedPackages: Array<String>?): UserInfo? {
        // The profile name is fixed to "Secure Folder", the type string and flags come from the
        // ProfileType, and the parent is the user this process runs as.
        val clazz = Class.forName(UserManager::class.java.name)
        val method = clazz.getDeclaredMethod(
            "createProfileForUser",
            String::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Array<String>::class.java
        )
        method.isAccessible = true
        val createProfileForUser = method.invoke(
            userManager,
            "Secure Folder",
            profileType.type,
            profileType.flags,
            Process.myUserHandle().identifier,
            disallowedPackages
        )
        // Any result that is not a UserInfo, null included, becomes null, which
        // createProfileForUser then maps to -1.
        return if (createProfileForUser is UserInfo) createProfileForUser else null
    }

    private fun setUserEnabledInner(createdContainerId: Int) {
        val clazz = Class.forName(UserManager::class.java.name)
        val m = clazz.getDeclaredMethod("setUserEnabled", Int::class.java)
        m.isAccessible = true
        m.invoke(userManager, createdContainerId)
    }

    private fun isMainUserInner(): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val m = clazz.getDeclaredMethod("isMainUser")
        m.isAccessible = true
        return m.invoke(userManager) as Boolean
    }

    private fun isManagedProfileInner(userId: Int): Boolean {
        val clazz = Class.forName(UserManager::class.java.name)
        val m = clazz.getDeclaredMethod("isManagedProfile", Int::class.java)
        m.isAccessible = true
        return m.invoke(userManager, userId) as Boolean
    }

    /**
     * Creates UserInfoData from UserInfo
     */
    private fun createUserInfoData(userInfo: UserInfo): UserInfoData {
        // The four boolean fields come from UserInfo extension functions imported from the knox
        // package, evaluated once when the snapshot is built.
        return UserInfoData(
            id = userInfo.id,
            creationTime = userInfo.creationTime,
            isInitialized = userInfo.isInitialized(),
            isDeviceCompromised = userInfo.isDeviceCompromised(),
            isSuperLocked = userInfo.isSuperLocked(),
            isSecureFolder = userInfo.isSecureFolder()
        )
    }

    /**
     * Points KoinComponent's get() at the global Koin context, which the lazy userManager relies
     * on.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Unlike isMainUser, failures here throw an IllegalStateException with no message after
     * printing the trace, because there is no fallback handle to return.
     */
    override val mainUserHandle: UserHandle
        get() = try {
            getMainUserHandleInner()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            throw IllegalStateException()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            throw IllegalStateException()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            throw IllegalStateException()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            throw IllegalStateException()
        }

    /**
     * Returns false on any reflection failure, so callers cannot tell a failed lookup from a user
     * that is not the main user.
     */
    override fun isMainUser(): Boolean {
        return try {
            isMainUserInner()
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
    }

    /**
     * Calls the helper without a try, so a reflection failure propagates from this getter as the
     * raw exception.
     */
    override val mainUserId: Int
        get() = getMainUserHandleInner().identifier

    override fun isHeadlessSystemUserMode(): Boolean {
        return UserManager.isHeadlessSystemUserMode()
    }

    fun isSystemUser(): Boolean {
        return userManager.isSystemUser
    }

    /**
     * True only when the device runs in headless system user mode and the calling user is also the
     * system user.
     */
    override fun isSystemUserOnHSUM(): Boolean =
        isHeadlessSystemUserMode() && isSystemUser()

    override fun isUserRunning(userHandle: UserHandle): Boolean {
        return userManager.isUserRunning(userHandle)
    }

    override fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle): Boolean {
        // Calls the public three-argument method with flags 0; the IntentSender overload further
        // down reaches its method through reflection instead.
        return userManager.requestQuietModeEnabled(enableQuietMode, userHandle, 0)
    }

    /**
     * Invokes each reflective helper once for the current user with no exception handling, so the
     * first missing or inaccessible hidden method stops the sequence and its exception reaches the
     * caller.
     */
    override fun reflectionTest(activity: Activity) {
        val myUserId = UserHandle.myUserId()
        val userHandle = UserHandle.of(myUserId)

        isMainUserInner()
        getMainUserHandleInner()
        setUserRestrictionInner(UserManager.DISALLOW_WALLPAPER, true, userHandle)
        getProfileParentInner(myUserId)
        getProfilesInner(myUserId)
        createProfileForUserEvenWhenDisallowedInner("Secure Folder", "android.os.usertype.profile.MANAGED",
            268566592, myUserId, arrayOf())
        hasUserRestrictionInner("no_sharing_into_profile", userHandle)
        removeUserEvenWhenDisallowedInner(myUserId)
        getUserSerialNumberInner(myUserId)
        removeUserInner(myUserId)
        getUserInfoInner(myUserId)
        getUsers(true)
        createProfileForUserInner(ProfileType.ManagedProfile, null)
        setUserEnabledInner(myUserId)
        isManagedProfileInner(myUserId)
    }

    /**
     * Returns the id of the first user from getUsers() whose flags contain SEC_USER_FLAG, or -1302
     * when none does; flags 0x20010 give 0x20010 and 0x20000 = 0x20000, which is nonzero, so that
     * user matches.
     */
    override val secureFolderId: Int
        get() {
            val userList = userManager.getUsers()
            for (user in userList) {
                // Infix and binds tighter than !=, so this reads as (flags and SEC_USER_FLAG) !=
                // 0.
                if (user.flags and SEC_USER_FLAG != 0) {
                    return user.userHandle.identifier
                }
            }
            return -1302
        }

    /**
     * Same scan as secureFolderId but returns the handle; absence gives a handle for -10000, not
     * the -1302 used by secureFolderId, so each property has its own sentinel.
     */
    override val secureFolderUserHandle: UserHandle
        get() {
            val userList = userManager.getUsers()
            for (user in userList) {
                if (user.flags and SEC_USER_FLAG != 0) {
                    return user.userHandle
                }
            }
            return UserHandle.of(-10000) //not found secure folder
        }

    /**
     * Returns -1 both when the reflective call fails and when it yields no UserInfo.
     */
    override fun createProfileForUser(profileType: ProfileType, disallowedPackages: Array<String>?): Int {
        return try {
            val profile = createProfileForUserInner(profileType, disallowedPackages)
            profile?.id ?: -1
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            -1
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            -1
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            -1
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Failures are only printed, so the caller gets no signal that the user was not enabled.
     */
    override fun setUserEnabled(createdContainerId: Int) {
        try {
            setUserEnabledInner(createdContainerId)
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
     * Returns false on any reflection failure, the same value as for a user that is not a private
     * profile.
     */
    override val isPrivateProfile: Boolean
        get() = try {
            isPrivateProfileInner()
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
     * Matches with isSecureFolder() and isInitialized() instead of the flag bit, over non-dying
     * users; the loop does not break, so with several matches the last one in list order wins, and
     * the result is -1 when none match or the lookup fails.
     */
    override fun getInitializedSecureFolderId(): Int {
        var initializedSecureFolderId = -1
        try {
            val users = getUsers(true)
            for (userInfo: UserInfo in users) {
                if (userInfo.isSecureFolder() && userInfo.isInitialized()) {
                    initializedSecureFolderId = userInfo.userHandle.identifier
                }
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
        return initializedSecureFolderId
    }

    /**
     * Builds a log string: one line per user, then one line per removal attempt with the
     * removeUser result, or a skip line when nothing matched.
     */
    override fun removePartialUser(): String {
        val sb = StringBuilder()
        var canRemove = false
        try {
            val users = getUsers(false)
            for (userInfo: UserInfo in users) {
                val handle = userInfo.userHandle
                sb.append("user=$handle\n")
                val containerId = handle.identifier
                // A user counts as partial when it is a Secure Folder user that is disabled or not
                // initialized and its id is 150 to 160; an uninitialized Secure Folder at id 150
                // is removed, one at id 161 never is.
                if (userInfo.isSecureFolder() && (!userInfo.isEnabled() || !userInfo.isInitialized())
                        && (SECURE_FOLDER_STARTING_USER_ID <= containerId && containerId < SECURE_FOLDER_STARTING_USER_ID + 11)) {
                    sb.append("remove securefolder user. containerId= $containerId ret=${removeUserInner(containerId)}\n")
                    canRemove = true
                }
            }
            // canRemove only records that a removal was attempted, whatever removeUserInner
            // returned.
            if (!canRemove) {
                sb.append("removePartialUser skipped, not found partial user\n")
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
        // After a reflection failure the log built so far is returned, which is empty if getUsers
        // itself failed.
        return sb.toString()
    }

    /**
     * Returns false both on reflection failure and when the platform reports the removal failed.
     */
    override fun removeUser(userId: Int): Boolean {
        return try {
            removeUserInner(userId)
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
    }

    /**
     * Reflective overload taking a nullable IntentSender; the return inside the try hands back the
     * invoked result directly, and each catch yields false.
     */
    override fun requestQuietModeEnabled(
        enableQuietMode: Boolean,
        userHandle: UserHandle,
        intentSender: IntentSender?
    ): Boolean {
        return try {
            val clazz = Class.forName(UserManager::class.java.name)
            val m = clazz.getDeclaredMethod(
                "requestQuietModeEnabled",
                Boolean::class.java,
                UserHandle::class.java,
                IntentSender::class.java
            )
            m.isAccessible = true
            return m.invoke(userManager, enableQuietMode, userHandle, intentSender) as Boolean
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
    }

    /**
     * Plain public UserManager call with no reflection and no exception handling.
     */
    override fun isQuietModeEnabled(userHandle: UserHandle): Boolean {
        return userManager.isQuietModeEnabled(userHandle)
    }

    /**
     * Rescans the user list on every call and is true unless secureFolderId returns its -1302
     * sentinel.
     */
    override fun isSecureFolderExists(): Boolean {
        return secureFolderId != -1302
    }

    /**
     * Reflection failures are printed and swallowed, while RemoteException is rethrown unchanged
     * to the caller.
     */
    override fun setUserRestriction(key: String, value: Boolean, userHandle: UserHandle) {
        try {
            setUserRestrictionInner(key, value, userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            throw e
        }
    }

    /**
     * Throws IllegalArgumentException when the reflective lookup in getUserInfo fails, instead of
     * returning a default snapshot.
     */
    override fun getUserInfoData(userId: Int): UserInfoData {
        return createUserInfoData(getUserInfo(userId))
    }
}
