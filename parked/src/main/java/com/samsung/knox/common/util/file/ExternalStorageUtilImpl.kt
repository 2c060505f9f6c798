/*
 * Computes free space from StatFs block counts and turns it into whole megabytes by dividing by
 * 1,000,000. The no-argument full check resolves EnvironmentWrapper through Koin on each call,
 * builds a StatFs on the external storage directory's absolute path and passes it to the StatFs
 * overload.
 */
package com.samsung.knox.common.util.file

import android.os.StatFs
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ExternalStorageUtilImpl : ExternalStorageUtil, KoinComponent {

    private fun getAvailableStorage(statFs: StatFs): Long {
        val availableBlocks = statFs.availableBlocksLong
        // Bytes free to the app, found as block size times available blocks.
        return statFs.blockSizeLong * availableBlocks
    }

    fun isStorageFull(statFs: StatFs): Boolean {
        val availableStorage = getAvailableStorage(statFs)
        // Integer division rounds down, so 29,999,999 bytes gives 29, which is below 30, and the
        // storage counts as full.
        return (availableStorage / 1000000L) < 30L
    }

    override fun isStorageFull(): Boolean {
        val environmentWrapper: EnvironmentWrapper = get()
        val externalStorageDirectory = environmentWrapper.getExternalStorageDirectory()
        return isStorageFull(StatFs(externalStorageDirectory.getAbsolutePath()))
    }

    override fun getAvailableInternalStorage(statFs: StatFs): Long {
        val availableStorage = getAvailableStorage(statFs)
        return availableStorage / 1000000L // Convert to MB
    }
}
