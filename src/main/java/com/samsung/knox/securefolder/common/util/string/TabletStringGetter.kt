/*
 * Returns the tablet wording of each string from resources ending in tablet. It uses a lazily
 * injected Context, mirroring the phone implementation.
 */
package com.samsung.knox.securefolder.common.util.string

import android.content.Context
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabletStringGetter:IStringGetter, KoinComponent {
    /**
     * The Context is resolved from Koin on first access, so a Context binding must exist before
     * any getter runs.
     */
    private val context: Context by inject()

    override fun getErrorMessageAlreadyHasTwoContainersText(
        title: String,
        container1: String,
        container2: String
    ): String {
        // The tablet resource receives title, container1 and container2 in that order;
        // String.format uses the default locale.
        return String.format(
            context.getString(R.string.error_msg_already_has_two_containers_text_tablet),
            title,
            container1,
            container2
        )
    }

    override fun getUninstallDialogMessage(): String {
        return context.getString(R.string.uninstall_dialog_message_tablet)
    }

    override fun getBindDeviceAdminMessage(): String {
        return context.getString(R.string.perm_bind_device_admin_info_tablet)
    }

    override fun getMaintainYourPrivacySummary(): String {
        return context.getString(R.string.maintain_your_privacy_summary_tablet)
    }

    override fun getRestarts(): String {
        return context.getString(R.string.when_tablet_restarts)
    }
}
