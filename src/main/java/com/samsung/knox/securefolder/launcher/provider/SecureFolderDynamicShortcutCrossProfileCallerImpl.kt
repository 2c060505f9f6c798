/*
 * Forwards add and remove app-shortcut requests to this app's internal content provider in the
 * main user, logging each request. Both public methods go through call, which calls
 * ContentResolver.call with only a method name and no arg or extras. An IllegalArgumentException
 * from the resolver is logged and swallowed, so callers never see a failure.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.AppDynamicShortcutCrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderDynamicShortcutCrossProfileCallerImpl: AppDynamicShortcutCrossProfileCaller, KoinComponent {

    private val tag = SecureFolderDynamicShortcutCrossProfileCallerImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    private val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    private val mainUserUri: Uri by lazy {
        Uri.parse("content://$mainUserId@${context.packageName}.internal.provider")
    }

    override fun addAppDynamicShortcut() {
        history.i(tag, "addAppDynamicShortcut()")
        call(mainUserUri, "add_app_dynamic_shortcut")
    }

    override fun removeAppDynamicShortcut() {
        history.i(tag, "removeAppDynamicShortcut()")
        call(mainUserUri, "remove_app_dynamic_shortcut")
    }


    private fun call(uri: Uri, method: String) {
        try {
            context.contentResolver.call(uri, method, null, null)
        } catch (ex: IllegalArgumentException) {
            history.i(tag, "call() - occur exception[${ex.message}]")
        }
    }

}
