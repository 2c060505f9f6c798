/*
 * Turns on quiet mode for the secure folder user in the background when a provider call arrives,
 * and shows a "locked" toast if that works. call starts a coroutine on the injected scope and
 * returns at once. The coroutine moves to the default dispatcher and asks for quiet mode on the
 * secure folder handle. It logs the result and posts the toast to the main executor only when the
 * request returns true.
 */
package com.samsung.knox.securefolder.launcher.provider

import android.content.Context
import android.os.Bundle
import android.os.UserHandle
import android.widget.Toast
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class QuietModeEnableMethod: ContentProviderCallMethod, KoinComponent {

    private val tag = QuietModeEnableMethod::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val context: Context by inject()

    private val coroutineScope: CoroutineScope by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private val userManagerWrapper: UserManagerWrapper by inject()

    /**
     * Looked up from PersonaManagerUtil on first use, then reused for every later request.
     */
    private val secureFolderUserHandle: UserHandle by lazy {
        get<PersonaManagerUtil>().getSecureFolderUserHandle()
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch { requestQuietModeEnabled() }
        // The Bundle comes from Koin and does not wait for the quiet-mode outcome, so it carries
        // no success flag.
        return get()
    }

    suspend fun requestQuietModeEnabled() {
        withContext(dispatcherProvider.default) {
            if (enableQuietMode()) {
                showToastLockedCompleted()
            }
        }
    }

    private fun enableQuietMode(): Boolean {
        // true asks to enable quiet mode; the returned flag decides whether the toast appears.
        val result = userManagerWrapper.requestQuietModeEnabled(true, secureFolderUserHandle)
        history.i(tag, "enableQuietMode() - return[$result]")
        return result
    }

    private fun showToastLockedCompleted() {
        // The toast is posted to the main thread because this code runs on the default dispatcher.
        context.mainExecutor.execute {
            Toast.makeText(context, R.string.secure_fold_locked, Toast.LENGTH_SHORT).show()
        }
    }

}
