/*
 * Wraps Android's UserManager and reaches its non-public methods by reflection: each helper looks
 * up a declared method on android.os.UserManager by name and exact parameter types, makes it
 * accessible and invokes it on the injected manager. The private Inner helpers, plus getUsers, let
 * reflection exceptions escape. The public overrides catch the four reflection exception types,
 * print them and return a fallback such as -1, false or the text gathered so far. getUserInfoData
 * is the exception: it rethrows as IllegalArgumentException. The only state shared across calls is
 * the injected UserManager.
 */
package com.samsung.knox.common.reflection.android.pm

import android.app.Activity
import android.content.IntentSender
import android.content.pm.UserInfo
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.common.constant.ProfileType
import com.samsung.knox.common.constant.UserInfoData
import com.samsung.knox.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Also implements ReflectionTest, so a single call can check that all hidden methods used here
 * still resolve.
 */
class UserManagerWrapperImpl : KoinComponent, UserManagerWrapper,
    ReflectionTest {

    /**
     * Resolved lazily by Koin on first use; every direct and reflective call runs against this one
     * instance.
     */
    private val userManager: UserManager by inject()
    /**
     * Uses the public three-argument overload with 0 as its flags argument, so no reflection is
     * involved here.
     */
    override fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle): Boolean =
        userManager
            .requestQuietModeEnabled(enableQuietMode, userHandle, 0)

    /**
     * Returns false both when the framework answers false and when lookup or invocation fails, so
     * callers cannot tell the two apart.
     */
    override fun requestQuietModeEnabled(enableQuietMode: Boolean, userHandle: UserHandle, intentSender: IntentSender?): Boolean {
        try {
            val clazz = Class.forName("android.os.UserManager")
            val method = clazz.getDeclaredMethod(
                "requestQuietModeEnabled",
                Boolean::class.javaPrimitiveType,
                UserHandle::class.java,
                IntentSender::class.java
            )

            method.isAccessible = true

            // invoke boxes the primitive boolean result, so the cast to Boolean unboxes it; any
            // exception thrown inside the framework method arrives wrapped in
            // InvocationTargetException.
            return method.invoke(userManager, enableQuietMode, userHandle, intentSender) as Boolean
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
     * Creates a profile with the fixed name "Secure Folder", the type string and flags taken from
     * profileType, and the calling process's user id as parent.
     */
    private fun createProfileForUserInner(
        profileType: ProfileType,
        disallowedPackages: Array<String>?
    ): UserInfo? {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod(
            "createProfileForUser",
            String::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Array<String>::class.java
        )
        method.isAccessible = true
        val userInfoCompat = method.invoke(
            userManager,
            "Secure Folder",
            profileType.type,
            profileType.flags,
            Process.myUserHandle().semGetIdentifier(),
            disallowedPackages
        )
        // A null result or any result that is not a UserInfo both yield null, which
        // createProfileForUser maps to -1.
        return if (userInfoCompat is UserInfo) {
            userInfoCompat
        } else null
    }

    /**
     * Arguments are positional, so their order must match UserInfoData's constructor parameter
     * order exactly; reordering either side silently swaps values of the same type.
     */
    private fun createUserInfoData(userInfo: UserInfo): UserInfoData =
        UserInfoData(
            userInfo.id,
            userInfo.creationTime,
            userInfo.isInitialized,
            userInfo.isEnabled,
            userInfo.isDeviceCompromised,
            userInfo.isSuperLocked,
            userInfo.isPrivateProfile(),
            userInfo.isManagedProfile(),
            userInfo.isUserTypeAppSeparation
        )

    /**
     * The nullable cast lets a user without a parent come back as null instead of throwing.
     */
    private fun getProfileParentInner(userHandle: Int): UserInfo? {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("getProfileParent", Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as UserInfo?
    }

    /**
     * Unchecked cast: the element type is not verified, so a wrong element type only fails when an
     * element is read.
     */
    private fun getProfilesInner(userId: Int): List<UserInfo> {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("getProfiles", Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(userManager, userId) as List<UserInfo>
    }

    /**
     * Turns each reflection failure into IllegalArgumentException, so getUserInfoData never
     * returns a fallback value; exceptions of other types pass through unchanged.
     */
    private fun getUserInfo(userId: Int): UserInfo =
        try {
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
        }

    private fun getUserInfoInner(userId: Int): UserInfo {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("getUserInfo", Int::class.javaPrimitiveType)
        method.isAccessible = true
        // The cast is to a non-null type, so a null from the framework throws here, and
        // getUserInfo's catch clauses do not handle that exception.
        return method.invoke(userManager, userId) as UserInfo
    }

    private fun getUserSerialNumberInner(userId: Int): Int {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("getUserSerialNumber", Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Int
    }

    /**
     * excludeDying is passed through unchanged; getInitializedSecureFolderId passes true and
     * removePartialUser passes false.
     */
    private fun getUsers(excludeDying: Boolean): List<UserInfo> {
        val cls = Class.forName("android.os.UserManager")
        val declaredMethod = cls.getDeclaredMethod("getUsers", Boolean::class.javaPrimitiveType)
        declaredMethod.isAccessible = true
        return declaredMethod.invoke(userManager, excludeDying) as List<UserInfo>
    }

    private fun hasUserRestrictionInner(restrictionKey: String?, userHandle: UserHandle?): Boolean {
        val clazz = Class.forName("android.os.UserManager")
        val method =
            clazz.getDeclaredMethod("hasUserRestriction", String::class.java, UserHandle::class.java)
        method.isAccessible = true
        return method.invoke(userManager, restrictionKey, userHandle) as Boolean
    }

    private fun isManagedProfileInner(userId: Int): Boolean {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("isManagedProfile", Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Boolean
    }

    /**
     * Unlike removeUserInner, this calls the framework variant named for removal even when
     * disallowed; in the shown code only reflectionTest uses it.
     */
    private fun removeUserEvenWhenDisallowedInner(userHandle: Int): Boolean {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod(
            "removeUserEvenWhenDisallowed",
            Int::class.javaPrimitiveType
        )
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as Boolean
    }

    private fun removeUserInner(userId: Int): Boolean {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("removeUser", Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Boolean
    }

    /**
     * The framework result, if any, is discarded; only a thrown exception signals failure.
     */
    private fun setUserEnabledInner(createdContainerId: Int) {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod("setUserEnabled", Int::class.javaPrimitiveType)
        method.isAccessible = true
        method.invoke(userManager, createdContainerId)
    }

    private fun setUserRestrictionInner(key: String?, value: Boolean, userHandle: UserHandle?) {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod(
            "setUserRestriction",
            String::class.java,
            Boolean::class.javaPrimitiveType,
            UserHandle::class.java
        )
        method.isAccessible = true
        method.invoke(userManager, key, value, userHandle)
    }

    /**
     * Returns the created user's id, or -10000 when the framework returns null; the shown code
     * calls this only from reflectionTest.
     */
    private fun createProfileForUserEvenWhenDisallowedInner(
        name: String?,
        userType: String?,
        flags: Int,
        userId: Int,
        disallowedPackages: Array<String>?
    ): Int {
        val clazz = Class.forName("android.os.UserManager")
        val method = clazz.getDeclaredMethod(
            "createProfileForUserEvenWhenDisallowed",
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Array<String>::class.java
        )
        method.isAccessible = true
        val userInfoCompat = method.invoke(
            userManager,
            name,
            userType,
            flags,
            userId,
            disallowedPackages
        ) as UserInfo?
        return if (userInfoCompat != null) {
            userInfoCompat.id
        } else -10000
    }

    /**
     * Any of the four reflection exceptions, or a null UserInfo, ends at the -1 return below.
     */
    override fun createProfileForUser(profileType: ProfileType, disallowedPackages: Array<String>?): Int {
        try {
            val userInfo = createProfileForUserInner(profileType, disallowedPackages)
            if (userInfo != null) {
                return userInfo.id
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
        return -1
    }

    /**
     * Scans live users and keeps the last match, because the loop never breaks. For example, if
     * users 150 and 151 are both initialized Secure Folder users, the result is 151. The result is
     * -1 when nothing matches or getUsers fails.
     */
    override fun getInitializedSecureFolderId(): Int {
        var secureFolderId = -1
        try {
            for (userInfo in getUsers(true)) {
                if (userInfo.isSecureFolder() && userInfo.isInitialized()) {
                    val id = userInfo.getUserHandle().semGetIdentifier()
                    // A candidate must pass the persona check and also lie in 150..160 inclusive;
                    // an id of 161 is rejected even when the persona check accepts it.
                    if (SemPersonaManager.isSecureFolderId(id) &&
                        150 <= id &&
                        160 >= id
                    ) {
                        secureFolderId = id
                    }
                }
            }
            return secureFolderId
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return secureFolderId
    }

    /**
     * Throws IllegalArgumentException when the reflective getUserInfo lookup or call fails, rather
     * than returning a default.
     */
    override fun getUserInfoData(userId: Int): UserInfoData = createUserInfoData(getUserInfo(userId))

    /**
     * Quiet mode and running state use public UserManager methods directly, without reflection.
     */
    override fun isQuietModeEnabled(userHandle: UserHandle): Boolean =
        userManager.isQuietModeEnabled(userHandle)

    override fun isUserRunning(userHandle: UserHandle): Boolean =
        userManager.isUserRunning(userHandle)

    // Invokes every reflective call once so that a missing hidden API fails here.
    override fun reflectionTest(activity: Activity) {
        // Runs against the caller's own user id and discards every return value; only exceptions
        // matter. Nothing is caught, so the first failing method stops the remaining calls.
        val userId = UserHandle.semGetMyUserId()
        val userHandle1 = UserHandle.semOf(userId)
        setUserRestrictionInner(UserManager.DISALLOW_WALLPAPER, true, userHandle1)
        getProfileParentInner(userId)
        getProfilesInner(userId)
        createProfileForUserEvenWhenDisallowedInner(
            "Secure Folder", UserManager.USER_TYPE_PROFILE_MANAGED, 1342177344, userId,emptyArray()
        )
        hasUserRestrictionInner(UserManager.DISALLOW_SHARE_INTO_MANAGED_PROFILE,userHandle1)
        removeUserEvenWhenDisallowedInner(userId)
        getUserSerialNumberInner(userId)
        removeUserInner(userId)
        getUserInfoInner(userId)
        getUsers(true)
        createProfileForUserInner(ProfileType.ManagedProfile,null)
        setUserEnabledInner(userId)
        isManagedProfileInner(userId)
    }

    /**
     * Builds a text report: one line per user, including dying users, since getUsers receives
     * false. It removes each Secure Folder user that is disabled or not initialized and has an id
     * in 150..160. For example, a disabled user 150 adds "remove securefolder user. containerId=
     * 150 ret=true". On a reflection failure the text gathered so far is returned, without the
     * skip line.
     */
    override fun removePartialUser(): String {
        val stringBuilder = StringBuilder()
        var removed = false
        try {
            for (userInfo in getUsers(false)) {
                val userHandle = userInfo.userHandle
                stringBuilder.append("user=$userHandle\n")
                val containerId = userHandle.semGetIdentifier()
                if (userInfo.isSecureFolder()) {
                    if (!userInfo.isEnabled() || !userInfo.isInitialized()
                    ) {
                        // The bound containerId < 161 is the same range 150..160 used by
                        // getInitializedSecureFolderId.
                        if (150 <= containerId && containerId < 161
                        ) {
                            // removeUserInner runs inside the string template, so its boolean
                            // result is logged; if it throws, the loop stops and later users are
                            // not examined.
                            stringBuilder.append("remove securefolder user. containerId= $containerId ret=${removeUserInner(containerId)}\n")
                            // Set after any removal attempt, even when the removal returned false,
                            // so the skip message is suppressed in that case too.
                            removed = true
                        }
                    }
                }
            }
            if (!removed){
                stringBuilder.append("removePartialUser skipped, not found partial user\n")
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
        return stringBuilder.toString()
    }

    /**
     * Returns false both when the framework refuses the removal and when reflection fails.
     */
    override fun removeUser(userId: Int): Boolean {
        try {
            return removeUserInner(userId)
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
     * Has no return value; a failure is only printed, so callers cannot detect it here.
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
     * Like setUserEnabled, a reflection failure is printed and swallowed, leaving the restriction
     * unchanged without telling the caller.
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
        }
    }
}
