/*
 * Wraps UserManager for user and profile management, reaching hidden UserManager methods through
 * reflection. Each private "Inner" helper, and getUsers, looks up one method by name and exact
 * parameter types, makes it accessible and invokes it on the injected userManager. Most overrides
 * call such a helper, catch reflection errors, print them and return a fallback such as -1, false,
 * an empty list or the text gathered so far. Raw UserInfo results are copied into UserInfoData
 * before leaving the class. Secure Folder lookup and cleanup filter users by their flags and by
 * ids from 150 to 160.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.content.pm.UserInfo
import android.os.Process
import android.os.RemoteException
import android.os.UserHandle
import android.os.UserManager

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.common.constant.UserInfoData
import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class UserManagerWrapperImpl: UserManagerWrapper, KoinComponent, ReflectionTest {

    /**
     * Resolved lazily by Koin on first access, from the container that getKoin returns.
     */
    private val userManager : UserManager by inject()

    /**
     * Points KoinComponent at the global Koin context, so inject() above resolves UserManager from
     * whatever was started globally.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private fun createProfileForUserEvenWhenDisallowedInner(name: String, userType: String, flags: Int, userId: Int, disallowedPackages: Array<String>?): Int {

        val subClass = Class.forName(UserManager::class.java.name)

        // The types must match the declared signature exactly (String, String, int, int,
        // String[]). getDeclaredMethod does no widening or boxing, so a boxed Integer here would
        // give NoSuchMethodException.
        val types = arrayOfNulls<Class<*>>(5)
        types[0] = String::class.java
        types[1] = String::class.java
        types[2] = Int::class.javaPrimitiveType
        types[3] = Int::class.javaPrimitiveType
        types[4] = Array<String>::class.java

        val method = subClass.getDeclaredMethod("createProfileForUserEvenWhenDisallowed", *types)

        method.isAccessible = true

        // A null UserInfo falls through to the sentinel below rather than failing the cast.
        val userInfo = method.invoke(userManager, name, userType, flags, userId, disallowedPackages) as UserInfo?

        // -10000 is the "no user" id
        return userInfo?.id ?: -10000
    }

    /**
     * Creates the profile under the calling process's own user, with a fixed name and
     * managed-profile type. The as? cast yields null for any non-UserInfo result, and
     * createProfileForUser then reports -1.
     */
    private fun createProfileForUserInner(disallowedPackages: Array<String>?): UserInfo? {

        val subClass = Class.forName(UserManager::class.java.name)
        val types = arrayOfNulls<Class<*>>(5)
        types[0] = String::class.java
        types[1] = String::class.java
        types[2] = Int::class.javaPrimitiveType
        types[3] = Int::class.javaPrimitiveType
        types[4] = Array<String>::class.java

        val method = subClass.getDeclaredMethod("createProfileForUser", *types)

        method.isAccessible = true

        // Raw UserInfo flag bits for the Secure Folder profile
        return (method.invoke(userManager, "Secure Folder", UserManager.USER_TYPE_PROFILE_MANAGED,
                268566624, Process.myUserHandle().semGetIdentifier(), disallowedPackages)) as? UserInfo
    }

    private fun createUserInfoData(userInfo: UserInfo): UserInfoData {
        return UserInfoData(
            userInfo.id,
            userInfo.isInitialized,
            userInfo.isEnabled,
            userInfo.isDeviceCompromised,
            userInfo.isSuperLocked,
            userInfo.isSecureFolder,
            userInfo.isManagedProfile,
            userInfo.isUserTypeAppSeparation
        )
    }

    private fun getProfileParentInner(userHandle: Int): UserInfo? {

        val subClass = Class.forName(UserManager::class.java.name)
        // Int::class.java is the primitive int class in Kotlin, so it matches an int parameter
        // just as javaPrimitiveType does.
        val method = subClass.getDeclaredMethod("getProfileParent", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as UserInfo?
    }

    /**
     * On any reflection failure the caller sees an empty list, not an exception. RemoteException
     * is the one case rethrown.
     */
    private fun getProfiles(userHandle: Int): List<UserInfo> {
        try {
            return getProfilesInner(userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (re: RemoteException) {
            throw re
        }
        return emptyList<UserInfo>()
    }

    private fun getProfilesInner(userHandle: Int): List<UserInfo> {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("getProfiles", Int::class.java)
        method.isAccessible = true
        // Unchecked cast: element types are not verified here, only when a caller reads an entry
        // as UserInfo.
        return method.invoke(userManager, userHandle) as List<UserInfo>
    }

    /**
     * Unlike getProfiles there is no fallback value. After printing a reflection error it throws
     * IllegalArgumentException, so getUserInfoData can throw.
     */
    private fun getUserInfo(userId: Int): UserInfo {
        try {
            return getUserInfoInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (re: RemoteException) {
            throw re
        }
        throw IllegalArgumentException("getUserInfo() - occur exception")
    }

    private fun getUserInfoInner(userId: Int): UserInfo {
        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("getUserInfo", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as UserInfo
    }

    private fun getUserSerialNumberInner(userId: Int): Int {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("getUserSerialNumber", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Int
    }

    private fun getUsers(excludeDying: Boolean): List<UserInfo> {
        
        val subClass = Class.forName(UserManager::class.java.name)
        // Boolean::class.java is the primitive boolean class, matching a boolean parameter.
        val method = subClass.getDeclaredMethod("getUsers", Boolean::class.java)
        method.isAccessible = true
        return method.invoke(userManager, excludeDying) as List<UserInfo>
    }

    private fun hasUserRestrictionInner(restrictionKey : String, userHandle: UserHandle): Boolean {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("hasUserRestriction", String::class.java, UserHandle::class.java)
        method.isAccessible = true
        return method.invoke(userManager, restrictionKey, userHandle) as Boolean
    }

    private fun isManagedProfileInner(userId: Int): Boolean {
        
        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("isManagedProfile", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Boolean
    }

    private fun removeUserEvenWhenDisallowedInner(userHandle: Int): Boolean {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("removeUserEvenWhenDisallowed", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userHandle) as Boolean
    }

    private fun removeUserInner(userId: Int): Boolean {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("removeUser", Int::class.java)
        method.isAccessible = true
        return method.invoke(userManager, userId) as Boolean
    }

    private fun setUserEnabledInner(i: Int) {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("setUserEnabled", Int::class.java)
        method.isAccessible = true
        method.invoke(userManager, i)
    }

    private fun setUserRestrictionInner(s: String, z: Boolean, handle: UserHandle) {

        val subClass = Class.forName(UserManager::class.java.name)
        val method = subClass.getDeclaredMethod("setUserRestriction", String::class.java, Boolean::class.java, UserHandle::class.java)
        method.isAccessible = true
        method.invoke(userManager, s, z, handle)
    }

    override fun createProfileForUser(disallowedPackages: Array<String>?): Int {
        // -1 is reported both for a null UserInfo and for reflection failure. This differs from
        // the -10000 sentinel of createProfileForUserEvenWhenDisallowedInner.
        var result = -1
        try {
            val userInfo = createProfileForUserInner(disallowedPackages)
            if (userInfo != null) {
                result = userInfo.id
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

        return result
    }

    override fun getInitializedSecureFolderId(): Int {
        var containerId = -1
        try {
            // Passes true for excludeDying, so users being removed are not considered.
            val allUsers = getUsers(true)
            // The loop does not stop at a match, so the last matching user in list order wins. For
            // example, with users 0, 95 and 150, where 150 is an initialized Secure Folder, the
            // result is 150; with no match it stays -1.
            for (userInfo in allUsers) {
                if (userInfo.isSecureFolder && userInfo.isInitialized) {
                    val userHandle = userInfo.userHandle
                    val userId = userHandle.semGetIdentifier()
                    if (SemPersonaManager.isSecureFolderId(userId)) {
                        // Ids outside 150..160 inclusive are ignored even if the persona check
                        // accepts them.
                        if(150 <= userId && 160 >= userId) {
                            containerId = userId
                        }
                    }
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

        return containerId
    }

    override fun getUserInfoData(userId: Int): UserInfoData {

        // Exceptions from getUserInfo, including its IllegalArgumentException, reach the caller
        // unchanged.
        return createUserInfoData(getUserInfo(userId))
    }

    override fun getUserInfoDataList(userHandle: Int): List<UserInfoData> {

        val userInfoList = ArrayList<UserInfoData>()
        // An empty profile list, including the fallback after a reflection error, yields an empty
        // result.
        val profiles = getProfiles(userHandle)
        for(it in profiles) {
            userInfoList.add(createUserInfoData(it))
        }
        return userInfoList
    }

    override fun isUserRunning(userHandle: UserHandle): Boolean {
        return userManager.isUserRunning(userHandle)
    }

    /**
     * Invokes each reflective helper once against the caller's own user id, so a hidden method
     * that is missing or renamed surfaces as an exception. Nothing is caught here, so the first
     * failure stops the remaining calls. Several calls change state: setting DISALLOW_WALLPAPER,
     * removing the user, creating profiles and enabling a user.
     */
    override fun reflectionTest(activity: Activity) {

        val myId = UserHandle.semGetMyUserId()
        // The !! throws NullPointerException if semOf returns null.
        val userHandle = UserHandle.semOf(myId)!!

        setUserRestrictionInner(UserManager.DISALLOW_WALLPAPER, true, userHandle)

        getProfileParentInner(myId)

        getProfilesInner(myId)

        createProfileForUserEvenWhenDisallowedInner("Secure Folder", UserManager.USER_TYPE_PROFILE_MANAGED,
            1342177344, myId, emptyArray())

        hasUserRestrictionInner(UserManager.DISALLOW_SHARE_INTO_MANAGED_PROFILE, userHandle)

        removeUserEvenWhenDisallowedInner(myId)

        getUserSerialNumberInner(myId)

        removeUserInner(myId)

        getUserInfoInner(myId)

        getUsers(true)

        createProfileForUserInner(null)

        setUserEnabledInner(myId)


        isManagedProfileInner(myId)
    }

    override fun removePartialUser(): String {

        val dump = StringBuilder()
        try {
            var enabledCheck = false
            // Passes false for excludeDying, so users already being removed are still examined.
            val allUsers = getUsers(false)
            for (userInfo in allUsers) {
                val userHandle = userInfo.userHandle
                dump.append("user=" + userHandle + "\n")
                val userId = userHandle.semGetIdentifier()
                // A Secure Folder counts as partial when it is disabled or not yet initialized.
                // For example, id 152 that is enabled but uninitialized matches, while an enabled,
                // initialized 152 does not.
                val isPartialSecureFolder = userInfo.isSecureFolder && (!userInfo.isEnabled || !userInfo.isInitialized)
                // 150..160 inclusive, the same range getInitializedSecureFolderId uses, written
                // with an exclusive upper bound of 161.
                if (isPartialSecureFolder &&
                    (150 <= userId) &&
                    (161 > userId)
                ) {
                    // removeUserInner runs inside the string template, so each removal's boolean
                    // result is logged. For id 150 the line reads "remove securefolder user.
                    // containerId= 150 ret=true" on success.
                    dump.append(
                        "remove securefolder user. containerId= $userId ret=${removeUserInner(userId)}\n"
                    )
                    // Records that at least one candidate was found, even if its removal returned
                    // false.
                    enabledCheck = true
                }
            }
            if (!enabledCheck) {
                dump.append("removePartialUser skipped, not found partial user\n")
            }
            return dump.toString()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // Reached only after a reflection error, returning whatever lines were appended before the
        // failure.
        return dump.toString()
    }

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

        // Reflection failures are reported as false, the same value as an unsuccessful removal.
        return false
    }

    override fun requestQuietModeEnabled(userHandle: UserHandle): Boolean {

        // Always requests that quiet mode be enabled, with flags 0; the caller cannot turn it off
        // through this method.
        return userManager.requestQuietModeEnabled(/* enableQuietMode */ true, userHandle, 0)
    }

    /**
     * Reflection errors are printed and swallowed, so the caller gets no signal that enabling
     * failed.
     */
    override fun setUserEnabled(i: Int) {
        try {
            setUserEnabledInner(i)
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
