/*
 * Turns a file-picker result into a background copy or move job. getItemCount picks a FileTransfer
 * from the factory by request code and stores its item count and cloud flag. copyFiles and
 * moveFiles then run on the IO dispatcher: they log an analytics event, read RCPData from that
 * same FileTransfer and hand it to FileWorkManagerUtil. Until getItemCount runs, fileTransfer is a
 * DummyFileTransfer, so getItemCount must come first for real data. Only the copy path checks for
 * free storage.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.FileTransportType
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileWorkManagerUtil
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class FileTransferHelperImpl(
    private val callback: FileTransferHelperCallback,
) : FileTransferHelper, KoinComponent {

    private val history: History by inject(named("remoteContentHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val fileTransferFactory: FileTransferFactory by inject()

    private val addFilesSALogging: AddFilesSALogging by inject()
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val fileWorkManagerUtil: FileWorkManagerUtil by inject()

    /**
     * Starts as the Koin-provided DummyFileTransfer so calls made before getItemCount still have a
     * target; each getItemCount call replaces it.
     */
    private var fileTransfer: FileTransfer = getKoin().get<DummyFileTransfer>()
    private val tag = "FileTransferHelperImpl"
    override var fileCount: Int = 0
    override var hasCloudFiles: Boolean = false

    /**
     * A true result also logs a warning and shows the storage-full toast, so callers only need to
     * stop.
     */
    private fun isStorageFull(): Boolean {
        return if (externalStorageUtil.isStorageFull()) {
            history.w(tag, "copyFile() - ExternalStorageDirectory is full!")
            callback.showToast(R.string.storage_full)
            true
        } else {
            false
        }
    }

    /**
     * Empty RCPData only shows a toast and schedules no work.
     */
    private fun prepareTransportFiles(transportType: FileTransportType) {
        fileTransfer.getRCPData().also { rcpData ->
            if (rcpData.isEmpty) {
                callback.showToast(R.string.no_files_to_move)
            } else {
                startTransportFiles(transportType, rcpData)
            }
        }
    }

    private fun startCopyFiles(rcpData: RCPData) {
        // Copy passes false and move passes true; this flag is the only difference between the two
        // work requests.
        fileWorkManagerUtil.startWorkOperation(rcpData, tag, false)
    }

    private fun startMoveFiles(rcpData: RCPData) {
        fileWorkManagerUtil.startWorkOperation(rcpData, tag, true)
    }

    private fun startTransportFiles(transportType: FileTransportType, rcpData: RCPData) {
        // Any type other than Move, including Copy, goes to the copy path.
        when (transportType) {
            FileTransportType.Move -> startMoveFiles(rcpData)
            else -> startCopyFiles(rcpData)
        }
    }

    override fun cancel() {
        addFilesSALogging.cancelEventLogging()
        history.i(tag, "cancel()")
    }

    override suspend fun copyFiles() = withContext(dispatcherProvider.io) {
        addFilesSALogging.copyFilesEventLogging()
        if (isStorageFull()) return@withContext
        prepareTransportFiles(FileTransportType.Copy)
        history.i(tag, "copyFiles()")
    }

    override fun getItemCount(intent: Intent, requestCode: Int): Int {
        // Replaces the shared fileTransfer, so later copy, move and updateSourcePaths calls act on
        // this request's data.
        fileTransfer = fileTransferFactory.createFileTransfer(requestCode)
        fileCount = fileTransfer.getItemCount(intent)
        hasCloudFiles = fileTransfer.hasCloudFiles()
        return fileCount
    }

    /**
     * The inject delegates and the fileTransfer initializer resolve through this global Koin
     * instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun moveFiles() = withContext(dispatcherProvider.io) {
        addFilesSALogging.moveFilesEventLogging()
        prepareTransportFiles(FileTransportType.Move)
        history.i(tag, "moveFiles()")
    }

    /**
     * Unlike copy and move, this does not switch to the IO dispatcher and runs on the caller's
     * context.
     */
    override suspend fun updateSourcePaths(intent: Intent) {
        fileTransfer.updateSourcePaths(intent)
    }
}
