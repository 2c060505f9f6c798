/*
 * Sends the launcher package a broadcast with the HIDE_SECUREFOLDER action, addressed to the main
 * user. Koin supplies the Context, the history log and the Intent. The main user handle is looked
 * up on first use and then kept.
 */
package com.samsung.knox.securefolder.common.util.shortcut

import android.content.Context
import android.content.Intent
import android.os.UserHandle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PackageShortcutAtHomeUtilImpl: PackageShortcutAtHomeUtil, KoinComponent {
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val tag = "PackageShortcutAtHomeUtilImpl"

    private val mainUserHandle: UserHandle by lazy {
        get<UserManagerWrapper>().mainUserHandle
    }

    override fun deleteAllShortcutAtHome() {
        history.i(tag, "deleteAllShortcutAtHome() - mainUserHandle[$mainUserHandle]")

        val intent = get<Intent>().apply {
            setPackage("com.sec.android.app.launcher")
            action = "com.samsung.knox.securefolder.intent.action.HIDE_SECUREFOLDER"
        }
        // Addresses the broadcast to the main user instead of the user the app is running as.
        context.sendBroadcastAsUser(intent, mainUserHandle)
    }
}
