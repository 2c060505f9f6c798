/*
 * Answers each flag by fetching a fresh UserInfoData for the user id from the injected
 * UserManagerWrapper. Nothing is cached, so checking all three flags makes three separate lookups.
 */
package com.samsung.knox.common.wrapper.samsung

import com.samsung.knox.common.constant.UserInfoData
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserInfoWrapperImpl : KoinComponent, UserInfoWrapper {
    private val userManager: UserManagerWrapper by inject()
    private fun getUserInfoData(userId: Int): UserInfoData = userManager.getUserInfoData(userId)
    override fun isDeviceCompromised(userId: Int) = getUserInfoData(userId).isDeviceCompromised
    override fun isInitialized(userId: Int) = getUserInfoData(userId).isInitialized
    override fun isSuperLocked(userId: Int) = getUserInfoData(userId).isSuperLocked
}
