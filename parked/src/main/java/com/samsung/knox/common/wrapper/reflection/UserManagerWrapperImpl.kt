/*
 * Reads user records from the injected UserManager by calling its getUserInfo and getProfiles
 * methods through reflection, then maps each platform UserInfo into a UserInfoData. Both public
 * methods follow the same path: a private reflective lookup yields raw UserInfo objects, and
 * createUserInfoData copies seven of their fields. Reflection failures are printed and swallowed,
 * and a RemoteException is rethrown. After a swallowed failure, the profile list comes back empty,
 * while a single-user lookup throws IllegalArgumentException.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.pm.UserInfo
import android.os.RemoteException
import android.os.UserManager
import java.lang.reflect.InvocationTargetException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserManagerWrapperImpl : UserManagerWrapper, KoinComponent {

    private val userManager: UserManager by inject()

    override fun getUserInfoDataList(userId: Int): List<UserInfoData> {
        return getProfiles(userId).map { userInfo -> createUserInfoData(userInfo) }
    }

    override fun getUserInfoData(userId: Int): UserInfoData {
        return getUserInfo(userId).let { userInfo -> createUserInfoData(userInfo) }
    }

    /**
     * The result is cast to List<UserInfo> without checking element types, so a wrong element type
     * would only fail later, when map reads that element.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getProfiles(userId: Int): List<UserInfo> {
        var profiles: List<UserInfo>? = null

        try {
            // The local function assigns to the captured var, so a failure at any step before the
            // invoke leaves profiles null.
            val body = fun () {
                val clazz = Class.forName(UserManager::class.java.name)
                val method = clazz.getDeclaredMethod("getProfiles", Int::class.java)
                method.isAccessible = true
                profiles = method.invoke(userManager, userId) as List<UserInfo>
            }

            body()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (noSuchMethod: NoSuchMethodException) {
            noSuchMethod.printStackTrace()
        } catch (illegalAccess: IllegalAccessException) {
            illegalAccess.printStackTrace()
        } catch (classNotFound: ClassNotFoundException) {
            classNotFound.printStackTrace()
        } catch (e: RemoteException) {
            throw e
        }

        // A caught reflection error leaves profiles null, which becomes an empty list, so
        // getUserInfoDataList(userId) then returns no entries.
        return profiles ?: listOf()
    }

    private fun getUserInfo(userId: Int): UserInfo {
        var userInfo: UserInfo? = null

        try {
            val body = fun () {
                val clazz = Class.forName(UserManager::class.java.name)
                val method = clazz.getDeclaredMethod("getUserInfo", Int::class.java)
                method.isAccessible = true
                userInfo = method.invoke(userManager, userId) as UserInfo
            }

            body()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (noSuchMethod: NoSuchMethodException) {
            noSuchMethod.printStackTrace()
        } catch (illegalAccess: IllegalAccessException) {
            illegalAccess.printStackTrace()
        } catch (classNotFound: ClassNotFoundException) {
            classNotFound.printStackTrace()
        } catch (e: RemoteException) {
            throw e
        }

        // Unlike getProfiles, a missing result throws, so getUserInfoData never returns a
        // placeholder record.
        return userInfo ?: throw IllegalArgumentException("getUserInfo() - occur exception")
    }

    private fun createUserInfoData(userInfo: UserInfo): UserInfoData {
        // run makes the UserInfo the receiver, so each constructor argument reads the matching
        // property in the order UserInfoData declares them.
        return userInfo.run {
            UserInfoData(id, isInitialized, isEnabled, isDeviceCompromised, isSuperLocked, isSecureFolder, isManagedProfile)
        }
    }
}
