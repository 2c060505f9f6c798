/*
 * Chooses the repository behind the debug values: PreferenceRepository when UserUtil().isUser0()
 * is true, otherwise ProviderRepository. Each call creates and checks a new UserUtil.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.util.UserUtil
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.debug.debugscreen.model.PreferenceRepository
import com.samsung.knox.securefolder.debug.debugscreen.model.ProviderRepository

class DebugRepositoryFactory {

    fun createRepository(): DebugRepository {
        val currentUser = UserUtil()
        return if(currentUser.isUser0()) {
            PreferenceRepository()
        } else {
            ProviderRepository()
        }
    }
}
