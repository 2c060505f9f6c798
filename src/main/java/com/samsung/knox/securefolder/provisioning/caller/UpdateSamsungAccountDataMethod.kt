/*
 * Handles a content-provider call by refreshing Samsung account data through SamsungAccountUtil.
 * Each call is logged to the provisioning history, and neither arg nor bundle is read.
 */
package com.samsung.knox.securefolder.provisioning.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.exception.MigrationException
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

public class UpdateSamsungAccountDataMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = "UpdateSamsungAccountDataMethod"
    private val history by inject<History>(named("provisioningHistory"))
    private val samsungAccountUtil by inject<SamsungAccountUtil>()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")
        // A MigrationException is logged with its message and swallowed, so the caller still
        // receives an empty bundle. Any other exception propagates out of call.
        try {
            samsungAccountUtil.updateSamsungAccountData()
        } catch(e: MigrationException) {
            history.d(tag, "call() - occur exception[${e.message}]")
        }
        return Bundle()
    }
}
