/*
 * After a file copy or move, keeps the media index and other apps in step with the change.
 * scanFile is the entry point. For a move, it first handles the source path: it sends notes,
 * file-manager or privacy broadcasts, then deletes the source's row from the media provider of the
 * source container. It then runs MediaScannerConnection on the destination path unless that path
 * is under /data/enc_user/. The asynchronous scan callback passes each scanned path to two media
 * provider helpers. Dependencies come lazily from the global Koin context, and broadcast, delete
 * and scan exceptions are logged to history rather than rethrown.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderType
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class ScanFileImpl : KoinComponent, ScanFile {

    companion object {
        /**
         * Takes the instance explicitly because companion members have no receiver. The callback
         * logs the masked path, then forwards it so both provider helpers learn of the new
         * content.
         */
        private fun createScanCompletedListener(impl: ScanFileImpl): MediaScannerConnection.OnScanCompletedListener =
            MediaScannerConnection.OnScanCompletedListener { scannedPath, uri ->
                impl.history.i(
                    impl.tag,
                    "MediaScanner::onScanCompleted() - scannedPath[${impl.getSecurePath(scannedPath)}], uri[$uri]"
                )
                impl.notifyScanCompleted(scannedPath)
            }

        /**
         * Points at the external files table without a user id; deleteToContentResolver adds the
         * source container's id before use.
         */
        private fun getDefaultMediaFileUri(): Uri = "content://media/external/file".toUri()
    }

    private val tag: String = "ScanFileImpl"
    /**
     * Each lazy get resolves through getKoin on first access, so the global Koin context must be
     * started before any member using these is called.
     */
    private val context: Context by lazy { get() }
    private val history: History by lazy { get(named("remoteContentHistory")) }
    private val userHandleWrapper: UserHandleWrapper by lazy { get() }
    private val contentProviderWrapper: ContentProviderWrapper by lazy { get() }
    private val secMediaProviderHelper: MediaProviderHelper by lazy { get(named(MediaProviderType.Sec)) }
    private val googleMediaProviderHelper: MediaProviderHelper by lazy { get(named(MediaProviderType.Google)) }
    private val mediaFileUri: Uri by lazy { getDefaultMediaFileUri() }
    private val secureString: SecureString by lazy { get() }
    /**
     * Lazy, so one listener instance is shared by every scan this object starts.
     */
    val onScanCompletedListener: MediaScannerConnection.OnScanCompletedListener by lazy { createScanCompletedListener(this) }

    /**
     * The authority is prefixed with the source container id, so the delete targets the notes
     * provider of that user. It removes rows whose _data equals the path and returns the deleted
     * row count, which updateSamsungNote checks.
     */
    private fun callProviderToSamsungNote(path: String, srcContainerId: Int): Int {
        val selectionArgs = arrayOf(path)
        val samsungNoteUri = "content://$srcContainerId@com.samsung.android.app.notes.movenote".toUri()
        val result = context.contentResolver.delete(samsungNoteUri, "_data=?", selectionArgs)
        history.i(
            tag,
            "updateSamsungNote() - call provider to samsung notes, result[$result], samsungNoteUri[{$samsungNoteUri" +
                    "], path[${getSecurePath(path)}]"
        )
        return result
    }

    /**
     * One bundle per source path is reused by whichever broadcasts sendBroadCastIntent sends for
     * it.
     */
    private fun createBroadCastBundle(srcContainerId: Int, path: String): Bundle = get<Bundle>().apply {
        putString("deletedFilePath", path)
        putInt("srcContainerId", srcContainerId)
    }

    private fun createSamsungNoteIntent(bundle: Bundle): Intent = get<Intent>().apply {
        action = "com.samsung.android.app.notes.model.ACTION_FILE_OPERATIONS_DONE"
        putExtras(bundle)
        setPackage("com.samsung.android.app.notes")
        // Assigning flags replaces any flags the injected Intent already carried.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * Source files of a move no longer exist at their old path, so their index row is deleted;
     * destination files are scanned instead. Any exception is only logged.
     */
    private fun deleteOrMediaScan(fileOperationRequest: FileOperationRequest, path: String, isSrcFile: Boolean) {
        history.d(tag, "deleteOrMediaScan path:[${getSecurePath(path)}], isSrcFile:[$isSrcFile]")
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
        history.w(tag, "deleteToContentResolver path:[${getSecurePath(path)}]")
        val selectionArgs: Array<String> = arrayOf(path)
        // The wrapper adjusts the base URI with the source container id, so the delete reaches the
        // media database of the user the file was moved out of.
        val uri =
            contentProviderWrapper.maybeAddUserId(mediaFileUri, fileOperationRequest.srcContainerId)
        val deleteCount =
            context.contentResolver.delete(uri, "_data=?", selectionArgs)
        history.d(tag, "scan() - contentResolver deleted, uri[$uri], deleteCount[$deleteCount]")
    }

    private fun getSecurePath(path: String) = secureString.replaceSecureString(path)

    private fun mediaScannerScanFile(path: String) {
        history.w(tag, "mediaScannerScanFile path:[${getSecurePath(path)}]")
        // A null MIME array lets the scanner infer the type. Completion arrives later through
        // onScanCompletedListener, not before this call returns.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(path),
            null,
            onScanCompletedListener
        )
    }

    private fun notifyScanCompleted(scannedPath: String) {
        // Both helpers get the same path, and neither call's result is checked.
        secMediaProviderHelper.notifyContentCreated(scannedPath)
        googleMediaProviderHelper.notifyContentCreated(scannedPath)
    }

    @Suppress("NestedBlockDepth")
    private fun scan(
        path: String, fileOperationRequest: FileOperationRequest,
        isSrcFile: Boolean
    ) {
        // Broadcasts are sent before the index row is deleted or the scan starts. Each step
        // catches its own exceptions, so a broadcast failure does not stop the delete or scan.
        sendBroadCastIntent(path, fileOperationRequest, isSrcFile)
        deleteOrMediaScan(fileOperationRequest, path, isSrcFile)
    }

    private fun sendBroadCastIntent(path: String, fileOperationRequest: FileOperationRequest, isSrcFile: Boolean) {
        // Only the source side of a move is announced. Copies and destination paths return here
        // without any broadcast.
        if (!fileOperationRequest.isMoveOperation || !isSrcFile) return

        val srcContainerId = fileOperationRequest.srcContainerId
        val bundle = createBroadCastBundle(srcContainerId, path)

        try {
            when {
                // Notes-originated moves take only the notes path. Otherwise, for example with
                // isFromSamsungNote false and isAlivePrivacy true, two broadcasts go out: privacy
                // first, then the file manager.
                fileOperationRequest.isFromSamsungNote -> {
                    updateSamsungNote(srcContainerId, path, bundle)
                }

                else -> {
                    if (fileOperationRequest.isAlivePrivacy) {
                        sendBroadcastToPrivacyAlive(srcContainerId, path, bundle)
                    }
                    sendBroadcastToMyFiles(srcContainerId, bundle)
                }
            }
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun sendBroadcastToMyFiles(srcContainerId: Int, bundle: Bundle) {
        val intent: Intent = get<Intent>().apply {
            action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
            putExtras(bundle)
            setPackage("com.sec.android.app.myfiles")
        }
        // Delivered as the source container's user; receivers must hold the named permission.
        context.sendBroadcastAsUser(
            intent,
            userHandleWrapper.semOf(srcContainerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    private fun sendBroadcastToPrivacyAlive(srcContainerId: Int, path: String, bundle: Bundle) {
        history.d(
            tag,
            "scan() - send broadcast to aliveprivacy, srcContainerId[{$srcContainerId" +
                    "], path[${getSecurePath(path)}]"
        )
        val intent: Intent = get<Intent>().apply {
            action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS_DONE"
            putExtras(bundle)
            setPackage("com.samsung.android.aliveprivacy")
        }
        // Unlike the other two senders, no target user is given, so it goes out as the calling
        // user.
        context.sendBroadcast(intent, "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER")
    }

    private fun sendBroadcastToSamsungNote(srcContainerId: Int, path: String, bundle: Bundle) {
        history.d(
            tag,
            "scan() - send broadcast to samsung notes, srcContainerId[{$srcContainerId" +
                    "], path[${getSecurePath(path)}]"
        )
        context.sendBroadcastAsUser(
            createSamsungNoteIntent(bundle),
            userHandleWrapper.semOf(srcContainerId),
            "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER"
        )
    }

    private fun updateSamsungNote(
        srcContainerId: Int, path: String, bundle: Bundle) {
        try {
            // A result of 0 or more than 1 falls through to the broadcast. A thrown exception also
            // leads to the broadcast, so the notes app is told either through the provider or the
            // intent.
            val result = callProviderToSamsungNote(path, srcContainerId)

            //  Exactly one row deleted by the provider: no broadcast is sent.
            if (result == 1) return

            sendBroadcastToSamsungNote(srcContainerId, path, bundle)
        } catch (e: Exception) {
            history.e(tag, "updateSamsungNote() - occur exception[${e.message}]")
            sendBroadcastToSamsungNote(srcContainerId, path, bundle)
        }
    }

    /**
     * Resolves all get calls in this class against the process-wide Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun scanFile(fileInfo: FileInfo, fileOperationRequest: FileOperationRequest) {
        // Copies skip the source entirely. A move first processes srcPath with isSrcFile true,
        // which means broadcasts plus index deletion.
        if (fileOperationRequest.isMoveOperation) {
            scan(fileInfo.srcPath, fileOperationRequest, true)
        }
        val destPath = fileInfo.translatedDestPath

        // skip media scan for destinations under /data/enc_user/
        if (destPath.startsWith("/data/enc_user/")) {
            history.i(tag, "scan() - Skip media scan!, destPath is '/data/enc_user/'")
            return
        }
        // With isSrcFile false, sendBroadCastIntent returns at once, so the destination only gets
        // a media scan.
        scan(destPath, fileOperationRequest, false)
    }

}
