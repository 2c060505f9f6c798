/*
 * Enumerates the two network conditions a dialog can report. Each constant supplies string
 * resources for the title, the message and the positive button, and builds the intent for the
 * matching system settings screen. The enum is a KoinComponent so that createIntent can fetch a
 * PrivacyPolicyIntentHelper from Koin at call time.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Intent
import androidx.annotation.StringRes
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

enum class NetworkDialogType : KoinComponent {

    AirplaneModeDialog {

        // The helper is looked up on each call rather than cached in the constant.
        override fun createIntent(): Intent = get<PrivacyPolicyIntentHelper>().createConnectionsSettingsActivityIntent()

        override val titleResourceId: Int
            get() = R.string.turn_off_airplane_mode

        override val messageResourceId: Int
            get() = R.string.airplane_mode_message

        override val positiveButtonTextResourceId: Int
            get() = R.string.settings
    },
    MobileDataDialog {

        override fun createIntent(): Intent = get<PrivacyPolicyIntentHelper>().createDataUsageSummaryActivityIntentOnPolicy()

        override val titleResourceId: Int
            get() = R.string.turn_on_mobile_data

        override val messageResourceId: Int
            get() = R.string.mobile_data_message

        override val positiveButtonTextResourceId: Int
            get() = R.string.turn_on
    };

    /**
     * Called on every positive click, so each call builds a new Intent.
     */
    abstract fun createIntent(): Intent

    @get:StringRes
    abstract val titleResourceId: Int

    @get:StringRes
    abstract val messageResourceId: Int

    @get:StringRes
    abstract val positiveButtonTextResourceId: Int
}
