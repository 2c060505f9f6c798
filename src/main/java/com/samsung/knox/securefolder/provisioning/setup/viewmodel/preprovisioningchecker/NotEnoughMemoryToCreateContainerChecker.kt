/*
 * Blocks setup when free space on the data directory is below a fixed minimum. A StatFs is built
 * on the data directory path, and ExternalStorageUtil turns it into an available size for the
 * comparison. When the check fails, a not-enough-memory title and message go to the result.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker

import android.content.Context
import android.os.StatFs
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotEnoughMemoryToCreateContainerChecker : PreprovisioningChecker, KoinComponent {

    private val context: Context by inject()
    private val environmentWrapper: EnvironmentWrapper by inject()

    override fun isPossibleToSetup(result: ProvisioningResult): Boolean {
        // ExternalStorageUtil is fetched from Koin on every call rather than held as an injected
        // field.
        val storageUtil = getKoin().get<ExternalStorageUtil>()
        val stat = StatFs(environmentWrapper.getDataDirectory().path)
        val availableStorage: Long = storageUtil.getAvailableInternalStorage(stat)
        // The comparison is inclusive, so available storage equal to the minimum passes.
        val isStorageAvailable = availableStorage >= MINIMUM_INTERNAL_STORAGE_SIZE

        if (!isStorageAvailable) {
            result.onPreProvisioningFailed(
                context.getString(R.string.error_msg_not_enough_memory_title),
                String.format(
                    context.getString(R.string.error_msg_not_enough_memory_space_text),
                    context.getString(R.string.secure_folder_app_name)
                )
            )
        }
        return isStorageAvailable
    }

    companion object {
        private const val MINIMUM_INTERNAL_STORAGE_SIZE: Long = 612L
    }
}
