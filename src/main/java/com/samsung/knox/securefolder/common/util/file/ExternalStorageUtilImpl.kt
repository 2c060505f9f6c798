/*
 * Flags the external storage directory as full when its free space falls under a fixed megabyte
 * threshold. The no-argument isStorageFull builds a StatFs from the Koin-supplied
 * EnvironmentWrapper path and passes it down the overloads.
 */
package com.samsung.knox.securefolder.common.util.file

import android.os.StatFs
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import org.koin.core.component.KoinComponent

class ExternalStorageUtilImpl: ExternalStorageUtil, KoinComponent {

    companion object {
        const val MEGA: Int = 1_000_000
        const val STORAGE_FULL_THRESHOLD: Int = 30
    }

    private fun getAvailableStorage(statFs: StatFs): Long {
        return statFs.availableBlocksLong * statFs.blockSizeLong
    }

    override fun getAvailableInternalStorage(statFs: StatFs): Long {
        // Free space is counted in decimal megabytes and truncated, so 28,672,000 free bytes gives
        // 28, which isStorageFull treats as full because 28 < 30.
        return getAvailableStorage(statFs) / MEGA
    }

    fun isStorageFull(statFs: StatFs): Boolean {
        return getAvailableInternalStorage(statFs) < STORAGE_FULL_THRESHOLD
    }

    override fun isStorageFull(): Boolean {
        val environmentWrapper: EnvironmentWrapper = getKoin().get()
        val statFs = StatFs(environmentWrapper.getExternalStorageDirectory().absolutePath)
        return isStorageFull(statFs)
    }

}
