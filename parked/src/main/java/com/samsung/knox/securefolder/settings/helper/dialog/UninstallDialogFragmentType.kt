package com.samsung.knox.securefolder.settings.helper.dialog

import androidx.fragment.app.DialogFragment
import app.analytics.b_2
import xi.a_2

/**
 * Each entry needs a DialogFragment definition registered under its qualifier, or creation fails.
 */
enum class UninstallDialogFragmentType : a_2 {
    Confirm, Backup, MoveFail, BackupFail;

    // The dialog fragment is resolved from Koin, qualified by this entry
    fun createDialogFragment(): DialogFragment {
        return getKoin().c.d.a(DialogFragment::class, b_2.J(this), null) as DialogFragment
    }
}
