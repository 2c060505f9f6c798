/*
 * Looks up the current user's app separation profile. It reads the caller's user id, asks the user
 * manager wrapper for that user's profile list and returns the handle of the first entry flagged
 * for app separation. The history log, user handle wrapper and user manager wrapper are resolved
 * lazily from the Koin container on first use. Callers of the interface method get
 * UserHandle.USER_NULL instead of an exception when no such profile exists.
 */
package com.samsung.knox.common.util.device

import A8.a_2

import F8.c_2

import J8.b_2

import L6.E_2

import F6.y_2

import android.os.UserHandle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

class UserManagerUtilImpl : a_2, UserManagerUtil {
    private val tag = "UserManagerUtilImpl"
    private val qualifier: b_2 = E_2.P("provisioningHistory")

    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(History::class.java), qualifier, null) as History
    }

    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(UserHandleWrapper::class.java), null, null) as UserHandleWrapper
    }

    private val userManagerWrapper: UserManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(UserManagerWrapper::class.java), null, null) as UserManagerWrapper
    }

    override fun getKoin(): z8.a_2 = c_2.G()

    /**
     * Returns the first entry of the list that has isAppSeparation set, so if several match, list
     * order decides. Throws IllegalStateException when the list is empty or has no match.
     */
    fun getSeparatedAppsProfile(): UserHandle {
        val userId = userHandleWrapper.semGetMyUserId()
        history.d(tag, "getSeparatedAppsProfile() - currentUserId[$userId]")
        val userInfoDataList = userManagerWrapper.getUserInfoDataList(userHandleId = userId)
        for (userInfoData in userInfoDataList) {
            if (userInfoData.isAppSeparation) {
                return userHandleWrapper.semOf(userId = userInfoData.id)
            }
        }
        // getSeparatedAppsProfileUserId relies on this exception type to detect the missing
        // profile.
        throw IllegalStateException("Can't find app separation profile")
    }

    /**
     * Only IllegalStateException is caught, so any other failure from the wrappers still reaches
     * the caller.
     */
    override fun getSeparatedAppsProfileUserId(): Int = try {
        getSeparatedAppsProfile().semGetIdentifier()
    } catch (e: IllegalStateException) {
        history.w(tag, "getSeparatedAppsProfileUserId() - exception[${e.message}]")
        UserHandle.USER_NULL
    }
}
