/*
 * Chooses the repository for debug values from the current user: PreferenceRepository for the main
 * user, ProviderRepository for a private profile, and an IllegalStateException otherwise.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.model.PreferenceRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.model.ProviderRepository
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent

class DebugRepositoryFactory : KoinComponent {
    private val isMainUser by lazy { getKoin().get<UserManagerWrapper>().isMainUser() }
    private val isPrivateProfile by lazy { getKoin().get<UserManagerWrapper>().isPrivateProfile }

    /**
     * The main-user check wins if both flags hold; the lazy profile flag is read only when that
     * check fails.
     */
    fun createRepository(): DebugRepository = when {
        isMainUser -> PreferenceRepository()
        isPrivateProfile -> ProviderRepository()
        else -> throw IllegalStateException("createRepository() - is Owner case!!")
    }
}
