/*
 * Builds the privacy policy URL for Secure Folder settings, picks the domain from the device
 * model, and logs the chosen value to the application history.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.DeviceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyPolicyUrlHelperImpl : PrivacyPolicyUrlHelper, KoinComponent {

    private val tag = "PrivacyPolicyUrlHelperImpl"

    private val history: History by inject(named("applicationHistory"))

    private val deviceUtil: DeviceUtil by inject()

    override fun getPrivacyPolicyUrl(): String {
        // variant url according to China area
        var privacyURLString = "https://account.samsung.com/membership/terms/privacypolicy"

        if (deviceUtil.isChinaModel()) {
            privacyURLString = privacyURLString.replace("com", "cn")
        }
        history.i(
            tag,
            "getPrivacyPolicyUrl() - return [$privacyURLString]"
        )
        return privacyURLString
    }

    companion object
}
