/*
 * Supplies the tablet wording behind the StringGetter properties, matching the phone variant
 * property for property but pointing at tablet-specific resources. Each getter asks the injected
 * Context for its string on every read, so no value is stored.
 */
package com.samsung.knox.securefolder.provisioning.util.string

import android.content.Context

import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * TabletStringGetterImpl class implements StringGetter that returns string resource for Tablet
 */
class TabletStringGetterImpl : KoinComponent, StringGetter {
    /**
     * Unlike the phone variant, this field is public; Koin still injects it only on first access.
     */
    val context: Context by inject()

    override val whenDeviceRestarts: String
        get() = context.getString(R.string.when_tablet_restarts)

    override val automaticDataDecryptionSummary: String
        get() =context.getString(R.string.automatic_data_decryption_summary_tablet)

    override val lockAutomaticallyWhenRestart: String
        get() = context.getString(R.string.lock_automatically_when_tablet_restarts)

    override val maintainYourPrivacySummary: String
        get() = context.getString(R.string.guide_description_enhanced_privacy_tablet)

    override val setSecureScreenSummary: String
        get() = context.getString(R.string.summary_tablet_screen_lock)

    override val bindDeviceAdminMessage: String
        get() = context.getString(R.string.perm_bind_device_admin_info_tablet)

    /**
     * The tablet has its own uninstall resource here, whereas the phone variant reads the generic
     * uninstall message.
     */
    override val uninstallDialogMessage: String
        get() = context.getString(R.string.uninstall_dialog_message_tablet)
}
