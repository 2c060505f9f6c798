/*
 * Serves user and profile operations by delegating to UserManagerWrapper, passing either the
 * injected UserManager or the injected Context depending on the call. The user-info check and the
 * user name call UserManager directly. Both dependencies are resolved lazily from Koin.
 * isExistUserInfo also fetches a UserHandleWrapper from Koin on every call.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.os.Process
import android.os.UserManager
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SfwUserManagerWrapperImpl : SfwUserManagerWrapper, KoinComponent {

    private val userManager: UserManager by inject()
    private val context: Context by inject()
    /**
     * This fixed name is given to every profile that createProfileForUser creates.
     */
    private val PROFILE_NAME = "Secure Folder"

    override fun isManagedProfile(userId: Int): Boolean {
        return UserManagerWrapper.isManagedProfile(userManager, userId)
    }

    override fun isExistUserInfo(): Boolean {
        val myProfileId = get<UserHandleWrapper>().semGetMyUserId()
        // Returns true only when a SemUserInfo exists for the user ID that UserHandleWrapper
        // reports for the calling process.
        return userManager.semGetSemUserInfo(myProfileId) != null
    }

    override fun createProfileForUser(disallowedPackages: Array<out String>): Int {
        // The profile is created under the calling process's own user, with disallowedPackages
        // passed along; the returned Int comes straight from UserManagerWrapper.
        return UserManagerWrapper.createProfileForUser(
            userManager,
            PROFILE_NAME,
            Process.myUserHandle().semGetIdentifier(),
            disallowedPackages
        )
    }

    override fun getExistContainerName(): MutableList<String?> {
        return UserManagerWrapper.getExistContainerName(context)
    }

    override fun getInitializedSecureFolderId(): Int {
        return UserManagerWrapper.getInitializedSecureFolderId(context)
    }

    override fun setUserEnabled(userId: Int) {
        UserManagerWrapper.setUserEnabled(context, userId)
    }

    override fun removePartialUser() {
        UserManagerWrapper.removePartialUser(context)
    }

    override fun getUserName(): String {
        // Reads the name from the injected UserManager directly rather than through
        // UserManagerWrapper.
        return userManager.userName
    }
}
