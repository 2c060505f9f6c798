package com.samsung.knox.settings.securefolder.helper.dialog

import androidx.fragment.app.DialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/**
 * Every entry needs a DialogFragment registered in Koin under its own qualifier, or Koin throws
 * here.
 */
enum class UninstallDialogFragmentType : KoinComponent {
    Confirm,
    Backup,
    MoveFail,
    BackupFail;

    // The dialog fragment is registered in Koin under a qualifier named after the enum entry
    fun createDialogFragment(): DialogFragment = get(named(this))
}
