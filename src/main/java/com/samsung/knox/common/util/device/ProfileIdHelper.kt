package com.samsung.knox.common.util.device

/**
 * The user id of this app's profile.
 */
interface ProfileIdHelper {
    fun getProfileId(): Int
}
