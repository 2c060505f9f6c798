/*
 * Turns storage paths into /mnt/sdcard form and reports free external-storage space. A
 * Koin-supplied environment wrapper gives the external directory; an EnvironmentException is
 * logged to history and yields an empty path, as does a null directory in the per-user lookup.
 * getStorageSpaceSize uses the lookup without a user id plus StatFs, and returns 0 when that path
 * is empty.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.os.StatFs

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapperImpl
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath.PATH_MNT_SD_CARD
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath.PATH_STORAGE
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath.PATH_STORAGE_EMULATED
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath.PATH_STORAGE_EXT_SD_CARD
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath.PATH_STORAGE_USB

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ExternalStorageImpl : KoinComponent, ExternalStorage {

    private val tag = this.javaClass.simpleName

    /**
     * Resolved from Koin at construction with qualifier remoteContentHistory, while the wrapper
     * below is resolved lazily on first use.
     */
    private val history: History = get(named("remoteContentHistory"))

    private val sfwEnvironmentWrapper: SfwEnvironmentWrapper by inject()

    override fun getExternalStoragePath(userId: Int): String {
        var outputPath = ""

        try {
            val externalFileDir: File = sfwEnvironmentWrapper.getExternalStorageDirectory(userId)
                ?: return outputPath
            outputPath = externalFileDir.absolutePath
            history.d(tag, "getExternalStoragePath : $outputPath")
        } catch (exp: SfwEnvironmentWrapperImpl.EnvironmentException) {
            history.t(exp)
        }

        return outputPath
    }

    override fun changeExtStorageDirectoryPath(
        srcFilePath: String,
        externalPath: String?
    ): String {
        var outputPath = srcFilePath

        // A matching caller-given externalPath wins and returns at once, skipping the fixed rules
        // below; e.g. externalPath "/storage/emulated/0" turns
        // "/storage/emulated/0/Download/a.pdf" into "/mnt/sdcard/Download/a.pdf".
        if (!externalPath.isNullOrEmpty()) {
            if (outputPath.contains(externalPath)) {
                val regex = Regex("^$externalPath")
                outputPath = regex.replaceFirst(outputPath, PATH_MNT_SD_CARD)
                return outputPath
            }
        }

        // Order matters: extSdCard paths also contain "/storage/", so they are handled first, and
        // emulated paths are left unchanged.
        if (outputPath.contains(PATH_STORAGE_EXT_SD_CARD)) {
            val regex = Regex("^$PATH_STORAGE_EXT_SD_CARD")
            outputPath = regex.replaceFirst(outputPath, PATH_MNT_SD_CARD)
        } else if (!outputPath.contains(PATH_STORAGE_EMULATED)) {
            if (outputPath.contains(PATH_STORAGE)) {
                // Index 9 is the length of "/storage/", so the search finds the slash ending the
                // volume name: "/storage/ABCD-1234/DCIM/a.jpg" becomes "/mnt/sdcard/DCIM/a.jpg";
                // with no further slash the result is just "/mnt/sdcard".
                val porzionPath = outputPath.substring(outputPath.indexOf("/", 9).takeIf { it >= 0 } ?: outputPath.length)
                outputPath = PATH_MNT_SD_CARD + porzionPath
            } else if (outputPath.contains(PATH_STORAGE_USB)) {
                // Index 14 is the length of "/mnt/media_rw/", so the volume name is dropped the
                // same way: "/mnt/media_rw/USB1/x.txt" becomes "/mnt/sdcard/x.txt".
                val porzionPath = outputPath.substring(outputPath.indexOf("/", 14).takeIf { it >= 0 } ?: outputPath.length)
                outputPath = PATH_MNT_SD_CARD + porzionPath
            }
        }
        return outputPath
    }

    override fun getStorageSpaceSize(): Long {
        val extStoragePath = getExternalStoragePath()
        if (extStoragePath.isEmpty()) {
            return 0
        }
        return getAvailableStorageSize(StatFs(extStoragePath))
    }

    private fun getExternalStoragePath(): String {

        var outputPath = ""

        try {
            outputPath = sfwEnvironmentWrapper.getExternalStorageDirectory().absolutePath

            history.d(tag, "getExternalStoragePath : $outputPath")
        } catch (exp: SfwEnvironmentWrapperImpl.EnvironmentException) {
            history.t(exp)
        }

        return outputPath
    }

    private fun getAvailableStorageSize(stats: StatFs): Long {
        val availableBlocks = stats.availableBlocksLong
        val blockSize = stats.blockSizeLong

        // Bytes free for apps, e.g. 1,000 available blocks of 4,096 bytes give 4,096,000.
        return (availableBlocks * blockSize)
    }
}
