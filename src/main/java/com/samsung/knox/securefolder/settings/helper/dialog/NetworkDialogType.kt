/*
 * Lists the network prompts. Each one supplies its title, message and positive-button string
 * resources, plus the intent to launch when the prompt is confirmed. Implementing KoinComponent
 * lets each constant fetch PrivacyPolicyIntentHelper from the global container inside
 * createIntent, and it is looked up on every call rather than cached. Airplane mode leads to the
 * connections settings screen and mobile data to the data usage summary screen.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Intent
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent

enum class NetworkDialogType : KoinComponent {
    AirplaneModeDialog {
        override fun getTitleResourceId(): Int = R.string.turn_off_airplane_mode

        override fun getMessageResourceId(): Int = R.string.airplane_mode_message

        override fun getPositiveButtonTextResourceId(): Int = R.string.settings

        override fun createIntent(): Intent {
            val privacyPolicyIntentHelperImpl: PrivacyPolicyIntentHelper = getKoin().get()
            return privacyPolicyIntentHelperImpl.createConnectionsSettingsActivityIntent()
        }
    },
    MobileDataDialog {
        override fun getTitleResourceId(): Int = R.string.turn_on_mobile_data

        override fun getMessageResourceId(): Int = R.string.mobile_data_message

        override fun getPositiveButtonTextResourceId(): Int = R.string.turn_on

        override fun createIntent(): Intent {
            val privacyPolicyIntentHelperImpl: PrivacyPolicyIntentHelper = getKoin().get()
            return privacyPolicyIntentHelperImpl.createDataUsageSummaryActivityIntentOnPolicy()
        }
    };

    abstract fun getTitleResourceId(): Int

    abstract fun getMessageResourceId(): Int

    abstract fun getPositiveButtonTextResourceId(): Int

    abstract fun createIntent(): Intent
}
