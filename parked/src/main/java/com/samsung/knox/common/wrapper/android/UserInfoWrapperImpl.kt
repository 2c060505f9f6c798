/*
 * Answers per-user questions by fetching a UserInfoData for the given user id from the
 * UserManagerWrapper and reading one flag from it. Every call fetches the data again, so nothing
 * is cached between queries and each answer reflects the wrapper's current data.
 */
package com.samsung.knox.common.wrapper.android

import com.samsung.knox.common.constant.UserInfoData
import com.samsung.knox.common.reflection.android.UserManagerWrapper
import org.koin.core.component.KoinComponent

internal class UserInfoWrapperImpl : UserInfoWrapper, KoinComponent {

    /**
     * Resolved from Koin on first use, so a UserManagerWrapper binding must be registered before
     * the first query.
     */
    private val userManager: UserManagerWrapper by lazy { getKoin().get<UserManagerWrapper>() }

    private fun getUserInfoData(userId: Int): UserInfoData = userManager.getUserInfoData(userId)
    override fun isSecureFolder(userId: Int) = getUserInfoData(userId).isSecureFolder
    override fun isAppSeparation(userId: Int) = getUserInfoData(userId).isAppSeparation
    override fun isUserTypeManagedProfile(userId: Int) = getUserInfoData(userId).isManagedProfile
    /**
     * A user that is not enabled counts as being removed, so this returns true exactly when
     * isEnabled is false.
     */
    override fun isRemovePersona(userId: Int) = !getUserInfoData(userId).isEnabled
    override fun isInitialized(userId: Int) = getUserInfoData(userId).isInitialized
    override fun isDeviceCompromised(userId: Int) = getUserInfoData(userId).isDeviceCompromised
    override fun isSuperLocked(userId: Int) = getUserInfoData(userId).isSuperLocked

}
