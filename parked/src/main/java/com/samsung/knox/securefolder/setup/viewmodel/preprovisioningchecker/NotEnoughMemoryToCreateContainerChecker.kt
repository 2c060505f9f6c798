/*
 * Gates container setup on free space in the data directory, measured by ExternalStorageUtil
 * through a StatFs over that path and compared with a fixed floor. On failure it reports a title
 * and message through the result callback, then returns false.
 */
package com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.ExternalStorageUtil
import com.samsung.knox.securefolder.setup.viewmodel.SetupViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class NotEnoughMemoryToCreateContainerChecker : KoinComponent, IPreprovisioningChecker {
    val context: Context by inject()

    companion object {
        private const val MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB = 612
    }

    override fun isPossibleToSetup(result: SetupViewModel.ProvisioningResult) : Boolean {
        // The comparison is inclusive, so a reported value of exactly 612 still passes.
        val isEnough = get<ExternalStorageUtil>().getAvailableInternalStorage(StatFs(Environment.getDataDirectory().path)) >= MINIMUM_INTERNAL_MEMORY_FOR_CREATE_CONTAINER_IN_MB
        if (!isEnough) {
            val title = context.getString(R.string.error_msg_not_enough_memory_title)
            // The message string is a format pattern that receives the app name as its argument.
            val message = String.format(context.getString(R.string.error_msg_not_enough_memory_space_text),
                    context.getString(R.string.app_name))
            result.onPreprovisioningFailed(title, message)
        }
        return isEnough
    }
}
