/*
 * Tells a file-browsing content provider in the secureFolderId user to show its app icon. It calls
 * the provider through a user-prefixed authority, with the visible_app_icon flag set to true. The
 * call runs only when the current user is a private profile, and any exception it throws is logged
 * rather than passed on.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MyFilesProviderHelperImpl : MyFilesProviderHelper, KoinComponent {

    companion object {
        private const val VISIBLE_STATUS = "visible_app_icon"
        private const val NULL = "null"
    }

    private val tag = MyFilesProviderHelperImpl::class.java.simpleName

    private val userManagerWrapper: UserManagerWrapper by inject()

    private val context: Context by inject()

    private val history: History by inject(named("provisioningHistory"))

    override fun updateMyFilesIconStatus() {
        if (!userManagerWrapper.isPrivateProfile) {
            history.w(tag, "updateMyFilesIconStatus() - user is not private profile, terminated!!")
            return
        }
        try {
            val userId = userManagerWrapper.secureFolderId
            // The Bundle comes from the Koin container through get(), so the flag is written into
            // whatever instance the container supplies.
            val extras: Bundle = get()
            extras.putBoolean(VISIBLE_STATUS, true)
            // Cross-user authority of the My Files provider
            val authority = userId.toString() + "@myfiles"
            // The arg passed here is the literal string "null", not a null reference. For a
            // secureFolderId of 150, the authority is "150@myfiles".
            context.contentResolver.call(authority, "SET_APP_ICON_STATUS", NULL, extras)
            history.i(tag, "updateMyFilesIconStatus userid[$userId]  value[true]")
        } catch (e: Exception) {
            history.t(e)
            history.w(tag, "updateMyFilesIconStatus() - exception[${e.message}]")
        }
    }
}
