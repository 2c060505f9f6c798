/*
 * Chooses a FileTransfer implementation from a request code. Image and video codes resolve the
 * Koin binding named Gallery. Audio, document and MyFiles codes resolve the binding named MyFiles.
 * Any other code is logged as an error to the remote content history and falls back to
 * DummyFileTransfer, so the method returns a FileTransfer instead of throwing.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.FileTransferType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileTransferFactoryImpl : FileTransferFactory, KoinComponent {
    private val tag = "FileTransferFactoryImpl"
    private val history: History by inject(named("remoteContentHistory"))

    override fun createFileTransfer(requestCode: Int): FileTransfer {
        return when (requestCode) {
            AddFilesRequestCode.Images.code,
            AddFilesRequestCode.Videos.code -> createGalleryFileTransfer()
            AddFilesRequestCode.Audio.code,
            AddFilesRequestCode.Documents.code,
            AddFilesRequestCode.MyFiles.code -> createMyFilesFileTransfer()
            else -> {
                history.e(tag, "createFileTransfer() - don't support requestCode[$requestCode]")
                // With this fallback, an unknown code yields zero items and empty RCPData rather
                // than an exception.
                DummyFileTransfer()
            }
        }
    }

    /**
     * Each call performs a fresh Koin lookup under the Gallery qualifier.
     */
    private fun createGalleryFileTransfer(): FileTransfer = get(named(FileTransferType.Gallery))

    private fun createMyFilesFileTransfer(): FileTransfer =  get(named(FileTransferType.MyFiles))
}
