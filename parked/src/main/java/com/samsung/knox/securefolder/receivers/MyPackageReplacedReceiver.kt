/*
 * Runs onAppChanged from the base receiver when this app's package is replaced, but only when the
 * Secure Folder persona check passes; otherwise it does nothing.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import org.koin.core.component.inject

class MyPackageReplacedReceiver : AppUpdateBaseReceiver() {

    private val personaManagerUtil: PersonaManagerUtil by inject()

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        if (!personaManagerUtil.isSecureFolder)
            return
        onAppChanged()
    }
}
