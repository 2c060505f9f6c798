/*
 * Implements cross-user file operations by forwarding each call to SemRCMWrapper with a
 * Koin-injected Context. Only getFileInfo changes its input: it rewrites emulated-storage paths to
 * the per-user mount point before the lookup. The copy and delete calls pass their paths on
 * exactly as given.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.os.Bundle
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwSemRCMWrapperImpl : SfwSemRCMWrapper, KoinComponent {

    private val context: Context by inject()

    override fun getFileInfo(path: String, userId: Int): Bundle? {
        // Shadows the parameter so that the rewritten path can be reassigned, because Kotlin
        // parameters are read-only.
        var path = path
        // Emulated storage paths are resolved through the per-user mount point
        if (path.startsWith("/storage/emulated")) {
            // For userId 10, "/storage/emulated/0/a.txt" becomes "/mnt/user/10/emulated/0/a.txt".
            // replaceFirst swaps only the leading "/storage" prefix of the path.
            path = path.replaceFirst("/storage", "/mnt/user/" + userId)
        }
        // The same userId both builds the mount path and goes to the lookup, so the two always
        // refer to one user; a null Bundle from SemRCMWrapper is returned unchanged.
        return SemRCMWrapper.getFileInfo(context, path, userId)
    }

    override fun cancelCopyChunks(taskId: Long) {
        SemRCMWrapper.cancelCopyChunks(context, taskId)
    }

    override fun copyChunks(
        srcUserId: Int, srcFilePath: String, destUserId: Int, destFilePath: String, size: Long,
        flags: Int, offset: Long, overwrite: Boolean
    ): Int {
        // Arguments go through in the interface's order, so each user ID must match the path
        // beside it; the Int result is returned unchanged.
        return SemRCMWrapper.copyChunks(
            /* context = */ context,
            /* srcUserId = */ srcUserId,
            /* srcFilePath = */ srcFilePath,
            /* destUserId = */ destUserId,
            /* destFilePath = */ destFilePath,
            /* size = */ size,
            /* flags = */ flags,
            /* offset = */ offset,
            /* overwrite = */ overwrite
        )
    }

    override fun copyFile(
        srcUserId: Int, srcFilePath: String, destUserId: Int, destFilePath: String
    ): Int {
        // Unlike getFileInfo, no path rewriting happens here, so a "/storage/emulated" path
        // reaches SemRCMWrapper as given.
        return SemRCMWrapper.copyFile(context, srcUserId, srcFilePath, destUserId, destFilePath)
    }

    override fun deleteFile(path: String, userId: Int): Boolean {
        // The path is passed without the mount-point rewrite that getFileInfo applies.
        return SemRCMWrapper.deleteFile(context, path, userId)
    }
}
