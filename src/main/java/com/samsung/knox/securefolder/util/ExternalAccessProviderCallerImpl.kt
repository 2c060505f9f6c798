/*
 * Removes the Secure Folder container by calling a content provider that runs inside the Secure
 * Folder user. Dependencies are injected lazily through Koin. callUninstallMethodInMultiUser looks
 * up the Secure Folder user id through a callback. uninstallContainer first starts that user if it
 * is stopped, then makes the call and logs each step to the application history.
 */
package com.samsung.knox.securefolder.util

import android.content.Context
import android.net.Uri

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.ExternalAccessProviderCaller
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ExternalAccessProviderCallerImpl : ExternalAccessProviderCaller, KoinComponent {

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val context: Context by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val activityManagerWrapper: ActivityManagerWrapper by inject()
    private val tag = "ExternalAccessProviderCallerImpl"

    override fun callUninstallMethodInMultiUser() {
        // uninstallContainer runs only when getSecureFolderId invokes this callback with an id.
        personaManagerUtil.getSecureFolderId { uninstallContainer(it) }
    }

    private fun uninstallContainer(i: Int) {
        // This comes before the call so that the user is running when the provider in that user is
        // reached.
        startMultiUser(i)
        val uri = "content://${i}@com.samsung.knox.securefolder.provider.removecontainer"
        val method = "RemoveContainer"
        val arg = null
        val extras = null
        history.i(tag, "call uninstall of $i")
        // The Bundle returned by the provider is ignored.
        context.contentResolver.call(Uri.parse(uri), method, arg, extras)
    }

    /**
     * If semOf returns null, the !! throws a NullPointerException. A user that is already running
     * is left alone, so repeated calls start it at most once.
     */
    private fun startMultiUser(secureFolderId: Int) {
        // Start the Secure Folder user in the background if it is not running.
        if (!userManagerWrapper.isUserRunning(
                userHandleWrapper.semOf(secureFolderId)!!
            )) {
            history.i(tag, "$secureFolderId is locked down.")
            activityManagerWrapper.startUserInBackground(secureFolderId)
            history.i(tag, "startUserInBackground - complete")
        }
    }
}
