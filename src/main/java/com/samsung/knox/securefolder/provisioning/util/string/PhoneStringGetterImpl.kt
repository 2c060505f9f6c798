/*
 * Supplies the phone wording behind the StringGetter properties, taken from string resources in
 * the provisioning module. Koin injects the Context on first use. Each getter calls getString
 * again on every read, so nothing is cached and the text follows the Context's current resources.
 */
package com.samsung.knox.securefolder.provisioning.util.string

import android.content.Context

import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * PhoneStringGetterImpl class implements StringGetter that returns string resource for Phone
 */
class PhoneStringGetterImpl : KoinComponent, StringGetter {
    /**
     * Koin resolves this lazily on the first property read, so a Context binding must be
     * registered before any getter is used.
     */
    private val context: Context by inject()

    override val whenDeviceRestarts: String
        get() = context.getString(R.string.when_phone_restarts)

    override val automaticDataDecryptionSummary: String
        get() = context.getString(R.string.automatic_data_decryption_summary_phone)

    override val lockAutomaticallyWhenRestart: String
        get() = context.getString(R.string.lock_automatically_when_phone_restarts)

    override val maintainYourPrivacySummary: String
        get() = context.getString(R.string.guide_description_enhanced_privacy)

    override val setSecureScreenSummary: String
        get() = context.getString(R.string.summary_phone_screen_lock)

    override val bindDeviceAdminMessage: String
        get() = context.getString(R.string.perm_bind_device_admin_info_phone)

    override val uninstallDialogMessage: String
        get() = context.getString(R.string.uninstall_dialog_message)

}
