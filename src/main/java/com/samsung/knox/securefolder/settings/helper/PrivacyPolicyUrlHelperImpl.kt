/*
 * Returns the privacy policy URL, swapping the domain text for China models, and logs the chosen
 * URL at info level before returning it.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyPolicyUrlHelperImpl : PrivacyPolicyUrlHelper, KoinComponent {

    private val tag = "PrivacyPolicyUrlHelperImpl"

    private val history by inject<History>(qualifier = named("applicationHistory"))

    private val deviceUtil by inject<DeviceHelper>()

    override fun getPrivacyPolicyUrl(): String {
        // China models use the "cn" domain instead of "com"
        val url: String =
            if (deviceUtil.isChinaModel()) KEY_URL_SAMSUNG_PRIVACY_POLICY.replace("com", "cn") else KEY_URL_SAMSUNG_PRIVACY_POLICY

        history.i(
            tag,
            "getPrivacyPolicyUrl() - return [$url]"
        )
        return url
    }

    companion object {

        const val KEY_URL_SAMSUNG_PRIVACY_POLICY: String =
            "https://account.vendor.com.example/membership/terms/privacypolicy"
    }
}
