/*
 * Answers a call by logging it and showing a short toast, then returns an empty Bundle without
 * waiting for the toast to appear; arg and bundle are never read.
 */
package com.samsung.knox.securefolder.settings.caller

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.settings.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EncryptionMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = EncryptionMethod::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))

    private val context by inject<Context>()

    private fun showLockToast() {
        // The CoroutineScope is fetched from Koin on every call rather than held as a field.
        // launch returns immediately, so call() does not block on the UI work.
        val scope: CoroutineScope = get()
        // Toasts must be shown from the main thread
        scope.launch(Dispatchers.Main) {
            Toast.makeText(context, R.string.encrypt_toast_text, Toast.LENGTH_SHORT).show()
        }
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.i(tag, "call()")
        showLockToast()
        return Bundle()
    }
}
