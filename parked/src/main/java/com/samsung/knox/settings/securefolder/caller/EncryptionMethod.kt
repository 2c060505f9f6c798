/*
 * Handles a content provider call by logging it and showing a short toast with the encryption
 * text. The toast is launched on the main dispatcher through a CoroutineScope taken from Koin, so
 * call returns its empty bundle without waiting for the toast to appear.
 */
package com.samsung.knox.settings.securefolder.caller

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.settings.securefolder.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EncryptionMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = EncryptionMethod::class.java.simpleName

    private val history : History by inject(named("applicationHistory"))

    private val context : Context by inject()

    private fun showLockToast() {
        // The scope is resolved from Koin on every toast rather than injected once, so the launch
        // runs in whichever scope the container supplies.
        val scope : CoroutineScope = getKoin().get()
        scope.launch(Dispatchers.Main) { // 런쳐하여 배턴터치
            val toast = Toast.makeText(
                context,
                R.string.encrypt_toast_text,
                Toast.LENGTH_SHORT
            )
            toast.show()
        }
    }

    override fun call(arg: String, bundle: Bundle) : Bundle? {
        history.i(tag, "call()")
        showLockToast()
        return Bundle()
    }
}
