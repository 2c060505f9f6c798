/*
 * Answers per-user state questions by reading UserInfoData from a lazily resolved
 * UserManagerWrapper. Each check fetches fresh data for the given user ID, so three checks make
 * three separate reads.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import com.samsung.knox.securefolder.common.constant.UserInfoData
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent

class UserInfoWrapperImpl : KoinComponent, UserInfoWrapper {
    private val userManager by lazy {
        getKoin().get<UserManagerWrapper>()
    }

    /**
     * No result is stored between calls; every public check goes through here.
     */
    private fun getUserInfoData(userId: Int): UserInfoData = userManager.getUserInfoData(userId)

    override fun isDeviceCompromised(userId: Int): Boolean = getUserInfoData(userId).isDeviceCompromised

    override fun isInitialized(userId: Int): Boolean = getUserInfoData(userId).isInitialized

    override fun isSuperLocked(userId: Int): Boolean = getUserInfoData(userId).isSuperLocked
}
