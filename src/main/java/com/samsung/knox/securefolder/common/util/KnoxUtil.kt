/*
 * Checks whether a user is valid by reading its attribute flags through the Koin-injected
 * SfwUserInfoWrapper; any exception is printed and counts as invalid.
 */
package com.samsung.knox.securefolder.common.util

import android.os.UserManager
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object KnoxUtil : KoinComponent {
    private val userInfoWrapper: SfwUserInfoWrapper by inject()

    fun isUserStatusValid(userManager: UserManager, userId: Int): Boolean {
        return try {
            // 512 equals 0x200. For example, attributes 0x201 masked with 0x200 give 512, so the
            // user is invalid.
            val attributes = userInfoWrapper.getAttributes(userManager, userId)
            // The user is valid unless attribute bit 0x200 is set
            (attributes and 0x200) != 512
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
