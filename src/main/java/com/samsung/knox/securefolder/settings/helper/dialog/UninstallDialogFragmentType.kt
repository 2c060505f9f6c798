package com.samsung.knox.securefolder.settings.helper.dialog

import androidx.fragment.app.DialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * Each entry needs a DialogFragment definition registered under its qualifier, or creation fails.
 */
enum class UninstallDialogFragmentType : KoinComponent {
    Confirm, Backup, MoveFail, BackupFail;

    // The dialog fragment is resolved from Koin, qualified by this entry
    fun createDialogFragment(): DialogFragment {
        return getKoin().get<DialogFragment>(named(this))
    }
}
