/*
 * Builds Bundles obtained from Koin, each holding one action value under the same string key. Only
 * the backup action bundle chooses its value at run time, from the external storage check.
 */
package com.samsung.knox.settings.securefolder.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.os.Bundle

class UninstallBundleHelperImpl : UninstallBundleHelper, KoinComponent {

    private val uninstallExternalStorageHelper by inject<UninstallExternalStorageHelper>()

    /**
     * Called only by createBackupActionBundle. It gives the backup dialog value when storage is
     * enough and the move fail value otherwise.
     */
    private fun getBundleValueWithIsEnoughStorage(): String {
        return if (uninstallExternalStorageHelper.isEnoughStorage()) {
            "show backup dialog value"
        } else {
            "show move fail dialog value"
        }
    }

    override fun createBackupActionBundle(): Bundle = getKoin().get<Bundle>().apply {
        putString("uninstall backup action bundle key", getBundleValueWithIsEnoughStorage())
    }

    override fun createFinishBundle(): Bundle = getKoin().get<Bundle>().apply {
        putString("uninstall backup action bundle key", "finish value")
    }

    /**
     * Gives the same value as the enough-storage branch of createBackupActionBundle, but skips the
     * storage check.
     */
    override fun createShowBackupDialogBundle(): Bundle = getKoin().get<Bundle>().apply {
        putString("uninstall backup action bundle key", "show backup dialog value")
    }

    override fun createShowBackupFailBundle(): Bundle = getKoin().get<Bundle>().apply {
        putString("uninstall backup action bundle key", "start backup fail value")
    }

}
