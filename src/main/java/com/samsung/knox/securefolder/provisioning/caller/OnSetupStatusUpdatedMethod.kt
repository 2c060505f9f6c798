/*
 * Handles a content-provider call that reports setup status. It reads one boolean from the
 * incoming bundle, stores it in two provisioning preferences, and returns an empty bundle.
 */
package com.samsung.knox.securefolder.provisioning.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

public class OnSetupStatusUpdatedMethod: ContentProviderCallMethod, KoinComponent {
    private val tag = "OnSetupStatusUpdatedMethod"
    private val history by inject<History>(named("provisioningHistory"))
    private val provisioningPreferenceHelper by inject<ProvisioningPreferenceHelper>()

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")

        // Bundle.getBoolean returns false for a missing key, so a bundle without this extra sets
        // both preferences to false.
        val isSetupAlreadyCompleted = bundle.getBoolean("EXTRA_IS_SETUP_ALREADY_COMPLETED")
        // The same flag drives both preferences, and the arg string is never read.
        provisioningPreferenceHelper.setLockTypeSetupFinished(isSetupAlreadyCompleted)
        provisioningPreferenceHelper.setShownResetSamsungAccDialog(isSetupAlreadyCompleted)
        return Bundle()
    }
}
