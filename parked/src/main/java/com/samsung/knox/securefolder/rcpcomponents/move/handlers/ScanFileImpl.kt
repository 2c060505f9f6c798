/*
 * Brings the media store up to date after a file operation on the source and destination paths of
 * a FileInfo. scanFile is the entry point: for a move it first handles the source path,
 * broadcasting a completion intent to fixed packages and deleting the matching media row under the
 * source container's user, then it scans the destination unless that lies under /data/enc_user/.
 * Context, logger, wrappers and each new Bundle and Intent come from Koin. Failures while
 * broadcasting or while deleting or scanning are written to the history log instead of being
 * thrown.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapper
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ScanFileImpl : KoinComponent, ScanFile {

    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val sfwContentProviderWrapper: SfwContentProviderWrapper by inject()
    /**
     * Base URI of the external media files table; maybeAddUserId adapts it to the source container
     * before a delete.
     */
    private val mediaFileUri: Uri = Uri.parse("content://media/external/file")

    /**
     * Lazy, so one listener instance serves every scan; it only logs the scanned path and the URI
     * the scanner reports.
     */
    val onScanCompletedListener
            by lazy {
                MediaScannerConnection.OnScanCompletedListener { scannedPath: String?, uri: Uri? ->
                    history.i(tag, "MediaScanner::onScanCompleted() - scannedPath[$scannedPath], uri[$uri]")
                }
            }

    override fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
        //If move, scan the src path to remove the file from media store
        if (fileOperationRequest.isMoveOperation()) {
            // The source runs first, so a move still removes the old media row even when the
            // destination scan is skipped below.
            scan(fileInfo.srcPath, fileOperationRequest, true)
        }

        //Destinations under /data/enc_user/ are not media scanned
        if (fileInfo.translatedDestPath.startsWith("/data/enc_user/")) {
            history.i(tag, "scan() - Skip media scan!, destPath is '/data/enc_user/'")
            return
        }

        //Scan the destination path to refresh the media store
        scan(fileInfo.translatedDestPath, fileOperationRequest, false)
    }

    @Throws(IllegalStateException::class)
    private fun scan(path: String, fileOperationRequest: FileOperationRequest, isSrcFile: Boolean) {
        sendBroadCastIntent(path, fileOperationRequest, isSrcFile)

        deleteOrMediaScan(fileOperationRequest, path, isSrcFile)
    }

    private fun sendBroadCastIntent(path: String, fileOperationRequest: FileOperationRequest, isSrcFile: Boolean) {
        // Only the source path of a move gets broadcasts; copies and destination paths return
        // here.
        if (!fileOperationRequest.isMoveOperation()) return

        if (!isSrcFile) return

        val bundle = createBroadCastBundle(fileOperationRequest.srcContainerId, path)

        try {
            /* Send broadcast to samsungNote, if request from samsungNote only */
            if (fileOperationRequest.isFromSamsungNote()) {
                sendBroadcastToSamsungNote(fileOperationRequest.srcContainerId, path, bundle)
                return
            }

            if (fileOperationRequest.isAlivePrivacy()) {
                sendBroadcastToPrivacyAlive(fileOperationRequest.srcContainerId, path, bundle)
            }

            sendBroadcastToMyFiles(fileOperationRequest.srcContainerId, bundle)
        } catch (e: Exception) {
            history.t(e)
        }
    }

    /**
     * Receivers read "deletedFilePath" and "srcContainerId" from these extras.
     */
    private fun createBroadCastBundle(srcContainerId: Int, path: String): Bundle = get<Bundle>().also {
        it.putString("deletedFilePath", path)
        it.putInt("srcContainerId", srcContainerId)
    }

    private fun sendBroadcastToMyFiles(srcContainerId: Int, bundle: Bundle) {
        val intent: Intent? = get<Intent>().also {
            it.action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
            it.putExtras(bundle)
            it.setPackage("com.sec.android.app.myfiles")
        }

        // Delivered as the user from semOf(srcContainerId), and only to receivers holding the
        // permission.
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(srcContainerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    private fun sendBroadcastToPrivacyAlive(srcContainerId: Int, path: String, bundle: Bundle) {
        history.d(tag, "scan() - send broadcast to aliveprivacy, srcContainerId[{$srcContainerId], path[$path]")
        val intent: Intent? = get<Intent>().also {
            it.action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
            it.putExtras(bundle)
            it.setPackage("com.samsung.android.aliveprivacy")
        }

        // No user handle is given here, so this broadcast goes to the current user, unlike the
        // other two.
        context.sendBroadcast(intent, "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER")
    }

    private fun sendBroadcastToSamsungNote(srcContainerId: Int, path: String, bundle: Bundle) {
        history.d(tag, "scan() - send broadcast to samsung notes, srcContainerId[{$srcContainerId], path[$path]")

        val intent = get<Intent>().also {
            it.action = "com.samsung.android.app.notes.model.ACTION_FILE_OPERATIONS_DONE"
            it.putExtras(bundle)
            it.setPackage("com.samsung.android.app.notes")
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(srcContainerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    private fun deleteOrMediaScan(fileOperationRequest: FileOperationRequest, path: String, isSrcFile: Boolean) {
        try {
            if (isSrcFile) {
                deleteToContentResolver(path, fileOperationRequest)
            } else {
                mediaScannerScanFile(path)
            }
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun deleteToContentResolver(path: String, fileOperationRequest: FileOperationRequest) {
        val selectionArgs = arrayOf(path)

        val uri = sfwContentProviderWrapper.maybeAddUserId(mediaFileUri, fileOperationRequest.srcContainerId)
        // Deletes rows whose _data equals the path exactly; the bound argument keeps path
        // characters out of the SQL. A count of 0 means no row matched.
        val deleteCount: Int = context.contentResolver.delete(uri, "_data=?", selectionArgs)

        history.d(tag, "scan() - contentResolver deleted, uri[$uri], deleteCount[$deleteCount]")
    }

    private fun mediaScannerScanFile(path: String) {
        // Null MIME types let the scanner infer the type; the scan runs asynchronously and reports
        // through onScanCompletedListener.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path),
            null,
            onScanCompletedListener
        )
    }
}
