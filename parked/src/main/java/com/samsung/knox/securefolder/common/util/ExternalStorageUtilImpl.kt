/*
 * Measures free space as available blocks times block size, divides it down to whole megabytes,
 * and reports storage as full when fewer than 30 remain. The no-argument check gets the external
 * storage directory from a Koin-supplied environment wrapper, builds a StatFs for it and hands off
 * to the StatFs overload.
 */
package com.samsung.knox.securefolder.common.util

import android.os.StatFs
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ExternalStorageUtilImpl : ExternalStorageUtil, KoinComponent {

    companion object {
        private const val oneMegaBytes = 1024L * 1024L
        /**
         * Threshold in whole megabytes; because the division truncates, 31,457,279 free bytes
         * becomes 29 and counts as full.
         */
        private const val minAmountOfStorage: Long = 30
    }

    override fun getAvailableInternalStorage(statFs: StatFs): Long {
        return getAvailableStorage(statFs) / oneMegaBytes
    }

    override fun isStorageFull(): Boolean {
        val sfwEnvironment: SfwEnvironmentWrapper = get()
        val extStoragePath = sfwEnvironment.externalStorageDirectory
        val statFs = StatFs(extStoragePath.absolutePath)
        return isStorageFull(statFs)
    }

    override fun isStorageFull(statFs: StatFs) =
        getAvailableStorage(statFs) / oneMegaBytes < minAmountOfStorage

    private fun getAvailableStorage(statFs: StatFs): Long =
        statFs.availableBlocksLong * statFs.blockSizeLong
}
