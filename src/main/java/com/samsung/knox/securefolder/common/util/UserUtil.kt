/*
 * Tells whether the calling user id, read through UserHandleWrapper, is 0 or -10000; both count as
 * user 0.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserUtil : KoinComponent {

    private val userHandleWrapper: UserHandleWrapper by inject()

    fun isUser0(): Boolean {
        val myUserId: Int = userHandleWrapper.semGetMyUserId()
        // Any other id, positive or negative, gives false.
        return if (myUserId != 0) {
            myUserId == -10000
        } else {
            true
        }
    }
}
