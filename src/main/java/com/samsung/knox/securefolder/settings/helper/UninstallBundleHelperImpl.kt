/*
 * Builds the Bundles declared by UninstallBundleHelper. Each one is a Bundle taken from Koin that
 * holds one string under a single shared key. The value names the step. The backup action bundle
 * chooses between the show-backup-dialog value and the move-fail-dialog value by asking the
 * storage helper whether there is enough space.
 */
package com.samsung.knox.securefolder.settings.helper

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UninstallBundleHelperImpl : UninstallBundleHelper, KoinComponent {
    companion object {
        /**
         * Every bundle uses this same key, so a receiver can tell the steps apart only by the
         * stored string value.
         */
        private const val BACKUP_ACTION_BUNDLE_KEY = "uninstall backup action bundle key"

        private const val SHOW_BACKUP_DIALOG_VALUE = "show backup dialog value"
        private const val SHOW_BACKUP_FAIL_VALUE = "start backup fail value"
        private const val FINISH_VALUE = "finish value"
        private const val SHOW_MOVE_FAIL_DIALOG_VALUE = "show move fail dialog value"
    }

    private val uninstallExternalStorageHelper: UninstallExternalStorageHelper by inject()

    /**
     * isEnoughStorage is queried on every call, so the choice reflects storage at the moment the
     * bundle is built.
     */
    private fun getBundleValueWithIsEnoughStorage(): String {
        return if (uninstallExternalStorageHelper.isEnoughStorage()) {
            SHOW_BACKUP_DIALOG_VALUE
        } else {
            SHOW_MOVE_FAIL_DIALOG_VALUE
        }
    }

    /**
     * Unlike createBackupActionBundle, this stores the dialog value without any storage check.
     */
    override fun createShowBackupDialogBundle(): Bundle = get<Bundle>().apply {
        putString(BACKUP_ACTION_BUNDLE_KEY, SHOW_BACKUP_DIALOG_VALUE)
    }

    override fun createBackupActionBundle(): Bundle = get<Bundle>().apply {
        putString(BACKUP_ACTION_BUNDLE_KEY, getBundleValueWithIsEnoughStorage())
    }


    override fun createShowBackupFailBundle(): Bundle = get<Bundle>().apply {
        putString(BACKUP_ACTION_BUNDLE_KEY, SHOW_BACKUP_FAIL_VALUE)
    }

    override fun createFinishBundle(): Bundle = get<Bundle>().apply {
        putString(BACKUP_ACTION_BUNDLE_KEY, FINISH_VALUE)
    }

}
