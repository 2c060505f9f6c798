/*
 * Supplies the tablet wording of the six StringGetter strings, matching PhoneStringGetterImpl
 * property for property but using tablet-named resources. Nothing is cached: each getter calls
 * context.getString when it is read, so every read reflects the context's resources at that time.
 * StringGetterFactory returns whichever getter Koin binds to DisplayType.Tablet when the device is
 * a tablet.
 */
package com.samsung.knox.securefolder.common.util.string

import android.content.Context

import com.samsung.knox.securefolder.common.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabletStringGetterImpl: KoinComponent, StringGetter {

    /**
     * Unlike the private field in the phone variant, this injected context is public.
     */
    val context: Context by inject()

    override val automaticDataDecryptionSummary: String
        get() = context.getString(R.string.automatic_data_decryption_summary_tablet)

    override val lockAutomaticallyWhenRestart: String
        get() = context.getString(R.string.lock_automatically_when_tablet_restarts)

    override val maintainYourPrivacySummary: String
        get() = context.getString(R.string.maintain_your_privacy_summary_tablet)

    override val bindDeviceAdminMessage: String
        get() = context.getString(R.string.perm_bind_device_admin_info_tablet)

    override val whenDeviceRestarts: String
        get() = context.getString(R.string.when_tablet_restarts)

    override val uninstallDialogMessage: String
        get() = context.getString(R.string.uninstall_dialog_message_tablet)
}
