/*
 * Logs the contact backup count passed in the bundle and returns a Bundle resolved from Koin
 * instead of a new one.
 */
package com.samsung.knox.securefolder.settings.caller

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteContactBackupLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteContactBackupLogMethod::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        // getInt returns 0 when the key is missing, so an absent extra is logged as zero contacts.
        val backupContactCount = bundle.getInt("EXTRA_BACK_UP_CONTACT_COUNT")

        history.i(tag, "call - backupContactCount : $backupContactCount")
        return get()
    }
}
