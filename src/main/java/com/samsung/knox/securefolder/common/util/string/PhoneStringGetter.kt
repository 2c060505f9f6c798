/*
 * Returns the phone wording of each string from app resources. It uses a Context that Koin injects
 * lazily, and one string is formatted with caller arguments.
 */
package com.samsung.knox.securefolder.common.util.string

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneStringGetter:IStringGetter, KoinComponent {
    /**
     * The Context is resolved on first access, so Koin must already hold a Context before any
     * getter is called.
     */
    private val context: Context by inject()

    override fun getErrorMessageAlreadyHasTwoContainersText(
        title: String,
        container1: String,
        container2: String
    ): String {
        // The three arguments fill the resource's placeholders in the order title, container1,
        // container2, using the default locale.
        return String.format(
            context.getString(R.string.error_msg_already_has_two_containers_text),
            title,
            container1,
            container2
        )
    }

    override fun getUninstallDialogMessage(): String {
        return context.getString(R.string.uninstall_dialog_message)
    }

    override fun getBindDeviceAdminMessage(): String {
        return context.getString(R.string.perm_bind_device_admin_info_phone)
    }

    override fun getMaintainYourPrivacySummary(): String {
        return context.getString(R.string.maintain_your_privacy_summary_phone)
    }

    override fun getRestarts(): String {
        return context.getString(R.string.when_phone_restarts)
    }
}
