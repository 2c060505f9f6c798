/*
 * Content-provider call handler that records a reported contact backup count in the application
 * history log and answers with a Bundle resolved from Koin.
 */
package com.samsung.knox.settings.securefolder.caller

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteContactBackupLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteContactBackupLogMethod::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        // A missing key yields 0 from getInt, so an absent count is logged as 0 rather than
        // failing.
        val backupContactCount =
            bundle.getInt("EXTRA_BACK_UP_CONTACT_COUNT")

        history.i(
            tag,
            "call - backupContactCount : $backupContactCount"
        )

        return getKoin().get<Bundle>()
    }
}
