/*
 * Resolves external storage paths through an injected environment wrapper and maps paths under
 * several storage mount roots onto "/mnt/sdcard". Free space comes from the default external
 * storage path: a StatFs is built for it through the Koin root scope, and its available blocks are
 * multiplied by the block size. An EnvironmentException from the wrapper is logged and turns into
 * an empty path, and getStorageSpaceSize reports that case as 0.
 */
package com.samsung.knox.securefolder.common.util

import android.os.StatFs
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapperImpl
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class ExternalStorageImpl : KoinComponent, ExternalStorage {

    private val history: History by inject(named("remoteContentHistory"))
    private val tag: String = ExternalStorageImpl::class.java.simpleName
    private val environmentWrapper: EnvironmentWrapper by inject()

    /**
     * StatFs is fetched from Koin's root scope with the path as its parameter, so a StatFs
     * definition must be registered there.
     */
    private fun createStatFs(storagePath: String): StatFs {
        return getKoin().scopeRegistry.rootScope.get { parametersOf(storagePath) }
    }

    private fun getAvailableStorageSize(statFs: StatFs): Long {
        return statFs.availableBlocksLong * statFs.blockSizeLong
    }

    /**
     * The rules are tried in order: the given externalPath prefix, then "/storage/extSdCard", then
     * "/storage/emulated" (left unchanged), then any other "/storage/<volume>" or
     * "/mnt/media_rw/<volume>", whose volume segment is dropped. A path matching none of these is
     * returned unchanged.
     */
    override fun changeExtStorageDirectoryPath(srcFilePath: String, externalPath: String?): String {
        var result = srcFilePath
        if (!externalPath.isNullOrEmpty() &&
            result.startsWith(externalPath)
        ) {
            result = result.replaceFirst(
                "^$externalPath".toRegex(),
                "/mnt/sdcard"
            )
        } else if (result.startsWith("/storage/extSdCard")) {
            result = result.replaceFirst(
                "^/storage/extSdCard".toRegex(),
                "/mnt/sdcard"
            )
        } else if (result.startsWith("/storage/emulated")) {
            // No need to change
        } else if (result.startsWith("/storage/")) {
            // The search starts at index 9, just past "/storage/". For
            // "/storage/ABCD-1234/DCIM/a.jpg" the next slash is at 18, which gives
            // "/mnt/sdcard/DCIM/a.jpg". If there is no further slash, the whole rest is dropped
            // and the result is "/mnt/sdcard".
            result = result.substring(result.indexOf("/", 9).takeIf { it >= 0 } ?: result.length)
            result = "/mnt/sdcard$result"
        } else if (result.startsWith("/mnt/media_rw/")) {
            // The search starts at index 14, the length of "/mnt/media_rw/", so the volume name is
            // skipped in the same way.
            result = result.substring(result.indexOf("/", 14).takeIf { it >= 0 } ?: result.length)
            result = "/mnt/sdcard$result"
        }
        return result
    }

    override fun getExternalStoragePath(userId: Int): String {
        var result = ""
        try {
            // A null directory returns "" at once and skips the log line.
            result = environmentWrapper.getExternalStorageDirectory(userId)?.absolutePath ?: return ""
            history.d(tag, "getExternalStoragePath : $result")
        } catch (new: EnvironmentWrapperImpl.EnvironmentException) {
            history.t(new)
        }
        return result
    }

    override fun getStorageSpaceSize(): Long {
        val externalStoragePath = getExternalStoragePath()
        // An empty path means the lookup failed, so 0 is returned without creating a StatFs.
        return if (externalStoragePath.isEmpty()) {
            0L
        } else {
            getAvailableStorageSize(createStatFs(externalStoragePath))
        }
    }

    /**
     * Uses the wrapper's no-argument lookup. Only EnvironmentException is caught here; any other
     * exception propagates to the caller.
     */
    private fun getExternalStoragePath(): String {
        var result = ""
        try {
            result = environmentWrapper.getExternalStorageDirectory().absolutePath
            history.d(tag, "getExternalStoragePath : $result")
        } catch (new: EnvironmentWrapperImpl.EnvironmentException) {
            history.t(new)
        }
        return result
    }
}
