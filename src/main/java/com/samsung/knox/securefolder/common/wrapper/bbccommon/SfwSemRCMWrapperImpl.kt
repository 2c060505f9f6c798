/*
 * Implements SfwSemRCMWrapper by forwarding each call, with its arguments unchanged, to the static
 * SemRCMWrapper together with a Context injected through Koin. No exception is caught, so
 * RemoteException or any other failure reaches the caller. Results are returned as given, so the
 * nullable Bundle from getFileInfo and the Int code from copyFile pass straight back.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.os.RemoteException
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwSemRCMWrapperImpl : SfwSemRCMWrapper, KoinComponent {
    /**
     * Koin resolves this lazily, on first access.
     */
    private val context: Context by inject()

    /**
     * With an expression body, the return type is inferred from SemRCMWrapper.copyChunks rather
     * than written out.
     */
    @Throws(RemoteException::class)
    override fun copyChunks(
            srcContainerId: Int,
            srcFilePath: String,
            destContainerId: Int,
            destFilePath: String,
            offset: Long,
            length: Int,
            sessionId: Long,
            deleteSrc: Boolean
    ) = SemRCMWrapper.copyChunks(context, srcContainerId, srcFilePath, destContainerId, destFilePath,
            offset, length, sessionId, deleteSrc)

    @Throws(RemoteException::class)
    override fun cancelCopyChunks(sessionId: Long) = SemRCMWrapper.cancelCopyChunks(context, sessionId)

    /**
     * The return type is inferred here too, so it must stay compatible with the Bundle? that the
     * interface declares.
     */
    @Throws(RemoteException::class)
    override fun getFileInfo(path: String, containerId: Int) = SemRCMWrapper.getFileInfo(context, path, containerId)

    @Throws(RemoteException::class)
    override fun copyFile(srcContainerId: Int, srcFilePath: String, destContainerId: Int, destFilePath: String): Int {
        return SemRCMWrapper.copyFile(context, srcContainerId, srcFilePath, destContainerId, destFilePath)
    }

    @Throws(RemoteException::class)
    override fun deleteFile(path: String, containerId: Int): Boolean {
        return SemRCMWrapper.deleteFile(context, path, containerId)
    }
}
