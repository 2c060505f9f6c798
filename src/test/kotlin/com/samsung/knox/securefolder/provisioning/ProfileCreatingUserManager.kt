package com.samsung.knox.securefolder.provisioning

import android.content.pm.UserInfo
import android.os.UserHandle
import android.os.UserManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUserManager

/**
 * The device's user service for the provisioning tests: Robolectric's UserManager has no hidden
 * createProfileForUser, so this one adds the profile as the platform would (a new user next to
 * the parent, running and unlocked) and keeps it, so later checks (the vendor profile flag 0x20000
 * of the stand-in SemPersonaManager, isUserRunning) see it.
 */
@Implements(UserManager::class)
class ProfileCreatingUserManager : ShadowUserManager() {

    @Implementation
    protected fun createProfileForUser(
        name: String?, userType: String?, flags: Int, userId: Int, disallowedPackages: Array<String>?
    ): UserInfo {
        val profileId = nextProfileId++
        val profileFlags = flags or UserInfo.FLAG_PROFILE or UserInfo.FLAG_INITIALIZED
        addUser(profileId, name, profileFlags)
        addProfile(userId, profileId, name, profileFlags)
        setUserState(UserHandle.of(profileId), UserState.STATE_RUNNING_UNLOCKED)
        return UserInfo(profileId, name, profileFlags)
    }

    /** The hidden overload answers like getUsers(): the stand-in device has no dying users. */
    @Implementation
    protected fun getUsers(excludeDying: Boolean): List<UserInfo> = users

    companion object {
        private var nextProfileId = 150
    }
}

/**
 * The device's policy service for the provisioning tests: the hidden setProfileOwner(admin,
 * userId) makes the app's admin the owner of the new profile, as the platform would; the hidden
 * getProfileOwnerAsUser(userId) answers the device's profile owner.
 */
@Implements(android.app.admin.DevicePolicyManager::class)
class ProfileOwnerDevicePolicyManager : org.robolectric.shadows.ShadowDevicePolicyManager() {

    @Implementation
    protected fun setProfileOwner(admin: android.content.ComponentName, userId: Int): Boolean {
        setProfileOwner(admin)
        return true
    }

    @Implementation
    protected fun getProfileOwnerAsUser(userId: Int): android.content.ComponentName? = getProfileOwner()
}
