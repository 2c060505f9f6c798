/*
 * Removes a user through the platform UserManager and returns its success flag; the UserManager is
 * fetched from the injected Context on every call.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.os.UserManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwUmWrapperImpl: SfwUmWrapper, KoinComponent {
    private val context by inject<Context>()
    override fun removeUser(userId: Int): Boolean {
        return context.getSystemService(UserManager::class.java).removeUser(userId)
    }
}
