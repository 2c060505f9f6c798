/*
 * Manages profile users by passing calls to static UserManagerWrapper methods, giving each one
 * either the Context or the UserManager supplied by Koin. It calls the platform UserManager
 * directly for the user name and user info. Both dependencies are resolved lazily on first use.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.os.Process.myUserHandle
import android.os.UserManager
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SfwUserManagerWrapperImpl: SfwUserManagerWrapper, KoinComponent {
    /**
     * Display name given to each profile that createProfileForUser creates.
     */
    private val PROFILE_NAME = "Secure Folder"
    private val context by inject<Context>()
    private val userManager by inject<UserManager>()

    override fun getExistContainerName(): List<String> {
        return UserManagerWrapper.getExistContainerName(context)
    }

    override fun getInitializedSecureFolderId(): Int {
        return UserManagerWrapper.getInitializedSecureFolderId(context)
    }

    override fun createProfileForUser(disallowedPackages: Array<String>): Int {
        // The new profile's parent is the calling process's own user, read from myUserHandle at
        // call time.
        return UserManagerWrapper.createProfileForUser(
            userManager, PROFILE_NAME, myUserHandle().identifier, disallowedPackages
        )
    }

    override fun setUserEnabled(createdContainerId: Int) {
        UserManagerWrapper.setUserEnabled(context, createdContainerId)
    }

    override fun isManagedProfile(userId: Int): Boolean {
        return UserManagerWrapper.isManagedProfile(userManager, userId)
    }

    override fun removePartialUser() {
        UserManagerWrapper.removePartialUser(context)
    }

    override fun getUserName(): String {
        return userManager.getUserName()
    }

    override fun isExistUserInfo(): Boolean {
        // True when a user record exists for the caller's user id; UserHandleWrapper is fetched
        // from Koin on each call, not kept.
        return (userManager.getUserInfo(get<UserHandleWrapper>().semGetMyUserId()) != null)
    }
}
