/*
 * After a file copy or move, keeps the media index and other apps in step with the change.
 * scanFile handles the source path of a move first, then the destination path. For the source,
 * scan sends a completion broadcast (or calls the notes provider) and deletes the path's row from
 * the source container's media files table. For the destination, the path is submitted to
 * MediaScannerConnection, unless it lies under /data/enc_user/. Each step catches and logs its own
 * exceptions, so a failure on the source side does not stop the destination scan.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

import dc.a_2

class ScanFileImpl : a_2, ScanFile {
    private val tag = "ScanFileImpl"

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Context>() }

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<History>(b0_2.N("remoteContentHistory")) }

    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<UserHandleWrapper>() }

    private val contentProviderWrapper: ContentProviderWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ContentProviderWrapper>() }

    /**
     * Media files table. deleteToContentResolver adds the source container's user id to it before
     * each delete.
     */
    private val mediaFileUri: Uri by lazy { Uri.parse("content://media/external/file") }

    /**
     * One listener is shared by every scan and only logs. The uri it receives can be null when the
     * scanner produced no entry.
     */
    val onScanCompletedListener: MediaScannerConnection.OnScanCompletedListener by lazy {
        MediaScannerConnection.OnScanCompletedListener { s: String, uri: Uri? ->
            history.i(
                tag,
                "MediaScanner::onScanCompleted() - scannedPath[$s], uri[$uri]"
            )
        }
    }

    override fun getKoin(): cc.a_2 = b0_2.y()

    /**
     * The /data/enc_user/ return only skips the destination scan, because the source side of a
     * move has already run. Example: moving /storage/emulated/0/a.jpg into /data/enc_user/x
     * broadcasts and deletes the source row but scans nothing. A copy only scans the destination.
     */
    override fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
        if (fileOperationRequest.isMoveOperation) {
            scan(fileInfo.srcPath, fileOperationRequest, true)
        }
        if (fileInfo.translatedDestPath.startsWith("/data/enc_user/")) {
            history.i(
                tag,
                "scan() - Skip media scan!, destPath is '/data/enc_user/'"
            )
            return
        }
        scan(fileInfo.translatedDestPath, fileOperationRequest, false)
    }

    /**
     * The broadcast is attempted before the delete or scan. sendBroadcastIntent returns at once
     * unless this is the source of a move.
     */
    private fun scan(path: String, request: FileOperationRequest, isSource: Boolean) {
        sendBroadCastIntent(path, request, isSource)
        deleteOrMediaScan(request, path, isSource)
    }

    /**
     * isSource chooses between deleting the old media row and indexing the new file. Exceptions
     * are logged, not rethrown, so scanFile goes on to the destination.
     */
    private fun deleteOrMediaScan(request: FileOperationRequest, path: String, isSource: Boolean) {
        try {
            if (isSource) {
                deleteToContentResolver(path, request)
            } else {
                mediaScannerScanFile(path)
            }
        } catch (e: Exception) {
            history.t(e)
        }

    }

    private fun sendBroadCastIntent(
        path: String,
        request: FileOperationRequest,
        isSource: Boolean
    ) {
        // Only the source side of a move gets a completion broadcast. Copies and destination paths
        // stop here.
        if (!request.isMoveOperation || !isSource) {
            return
        }

        val bundle = createBroadCastBundle(request.srcContainerId, path)

        // The notes flag is checked first, so a request that carries both flags gets only the
        // notes handling.
        try {
            if (request.isFromSamsungNote) {
                updateSamsungNote(request.srcContainerId, path, bundle)
            } else if (request.isAlivePrivacy) {
                sendBroadcastToPrivacyAlive(request.srcContainerId, path, bundle)
                sendBroadcastToMyFiles(request.srcContainerId, bundle)
            } else {
                sendBroadcastToMyFiles(request.srcContainerId, bundle)
            }
        } catch (e: Exception) {
            history.t(e)
        }
    }

    /**
     * The broadcast goes to the user that semOf returns for the source container. Receivers must
     * hold the named permission.
     */
    private fun sendBroadcastToMyFiles(containerId: Int, bundle: Bundle) {
        val intent = getKoin().get<Intent>()
        intent.action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
        intent.putExtras(bundle)
        intent.setPackage("com.sec.android.app.myfiles")
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(containerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    /**
     * containerId and path appear only in the log. The receiver reads both from the bundle.
     */
    private fun sendBroadcastToPrivacyAlive(containerId: Int, path: String, bundle: Bundle) {
        history.d(
            tag,
            "scan() - send broadcast to aliveprivacy, srcContainerId[{$containerId], path[$path]"
        )
        val intent = getKoin().get<Intent>()
        intent.action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
        intent.putExtras(bundle)
        intent.setPackage("com.samsung.android.aliveprivacy")
        context.sendBroadcast(intent, "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER")
    }

    /**
     * Fallback for updateSamsungNote when the provider call is not accepted.
     */
    private fun sendBroadcastToSamsungNote(containerId: Int, path: String, bundle: Bundle) {
        history.d(
            tag,
            "scan() - send broadcast to samsung notes, srcContainerId[{$containerId], path[$path]"
        )
        context.sendBroadcastAsUser(
            createSamsungNoteIntent(bundle),
            userHandleWrapper.semOf(containerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    /**
     * Removes the rows whose _data equals the source path. A count of 0 means no row matched; it
     * is only logged.
     */
    private fun deleteToContentResolver(path: String, request: FileOperationRequest) {
        val selectionArgs = arrayOf(path)
        val uri: Uri = contentProviderWrapper.maybeAddUserId(mediaFileUri, request.srcContainerId)
        val resolver: ContentResolver = context.contentResolver
        val deleteCount = resolver.delete(uri, "_data=?", selectionArgs)
        history.d(
            tag,
            "scan() - contentResolver deleted, uri[$uri], deleteCount[$deleteCount]"
        )
    }

    /**
     * Passing null mime types lets the scanner infer the type from the path. The call is
     * asynchronous, and its result arrives in onScanCompletedListener.
     */
    private fun mediaScannerScanFile(path: String) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path),
            null,
            onScanCompletedListener
        )
    }

    /**
     * Asks the Samsung Notes provider to handle the moved note; if that does not
     * report exactly one handled row or throws, falls back to a broadcast to Samsung Notes.
     */
    private fun updateSamsungNote(containerId: Int, path: String, bundle: Bundle) {
        try {
            val result = callProviderToSamsungNote(path, containerId)
            if (result != 1) {
                sendBroadcastToSamsungNote(containerId, path, bundle)
            }
        } catch (e: Exception) {
            history.d(
                tag,
                "updateSamsungNote() - occur exception[" + e.message + "]"
            )
            sendBroadcastToSamsungNote(containerId, path, bundle)
        }
    }

    private fun callProviderToSamsungNote(path: String, srcContainerId: Int): Int {
        // Send source path and container id to samsung notes about move note
        val selectionArgs = arrayOf(path)
        val samsungNoteUri =
            Uri.parse("content://${srcContainerId}@com.samsung.android.app.notes.movenote")
        val resolver: ContentResolver = context.contentResolver
        val result = resolver.delete(samsungNoteUri, "_data=?", selectionArgs)
        history.i(
            tag,
            "updateSamsungNote() - call provider to samsung notes, result[$result], samsungNoteUri[{$samsungNoteUri], path[$path]"
        )
        return result
    }

    /**
     * The same two keys are carried by every broadcast this class sends.
     */
    private fun createBroadCastBundle(srcContainerId: Int, path: String): Bundle {
        val bundle = getKoin().get<Bundle>()
        bundle.putString("deletedFilePath", path)
        bundle.putInt("srcContainerId", srcContainerId)
        return bundle
    }

    /**
     * The explicit package limits delivery to that app.
     */
    private fun createSamsungNoteIntent(bundle: Bundle): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = "com.samsung.android.app.notes.model.ACTION_FILE_OPERATIONS_DONE"
        intent.putExtras(bundle)
        intent.setPackage("com.samsung.android.app.notes")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }
}
