package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * MyFilesFileTransfer manages necessary data structures and methods required by file transfer.
 */
class MyFilesFileTransfer() : KoinComponent, FileTransfer {
    private val tag = "MyFilesFileTransfer"

    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val pathTranslator: PathTranslator by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    // Source file paths resolved from the received uris.
    private val srcPathList = ArrayList<String>()
    // The dest paths corresponding to srcPathList.
    private val destPathList = ArrayList<String>()

    /**
     * Implement the method required by FileTransfer interface.
     */
    override fun getRCPData() = RCPData(srcPathList, destPathList)

    /**
     * Implement the method required by FileTransfer interface.
     */
    override fun hasCloudFiles(): Boolean {
        // Always false, so callers never treat these transfers as containing cloud files.
        return false
    }

    private fun getContentResolver(): ContentResolver = context.contentResolver

    private val uriList = ArrayList<Uri>()

    override suspend fun updateSourcePaths(intent: Intent) {
        // Content resolver queries block, so the whole update runs on the IO dispatcher.
        withContext(dispatcherProvider.io) {
            // Reset so a second call does not keep uris from an earlier intent.
            uriList.clear()
            val clipData = intent.clipData
            if (clipData == null) {
                history.e(tag, "updateMyFilesData() - clipData is null!")
                // Without clip data nothing is resolved and the path lists are left as they are.
                return@withContext
            }

            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)

                // Store the uri which our app received.
                uriList.add(item.uri)

                history.d(tag, "addUri() - received uri[${item.uri}]")
            }

            // Order matters: destination paths are derived from srcPathList, so sources must be
            // resolved first.
            srcPathList.clear()
            destPathList.clear()
            generateSrcPath()
            generateDestPaths()

            history.d(tag, "generateFilePaths() - srcPathList[${srcPathList.lineToString()}], fileCount[${uriList.size}]")
        }
    }

    /**
     * Counts clip items, not resolved paths, so it can exceed srcPathList size when some uris fail
     * to resolve; returns 0 without clip data.
     */
    override fun getItemCount(intent: Intent): Int {
        val clipData = intent.clipData
        if (clipData == null) {
            history.e(tag, "updateMyFilesData() - clipData is null!")
            return 0
        }

        return clipData.itemCount
    }

    /**
     * Generate the source file paths.
     */
    private fun generateSrcPath(){
        for (uri in uriList) {
            val path = getFilePathFromResolver(uri)
            // Unresolvable uris are dropped, so srcPathList may be shorter than uriList: 3 uris
            // with one failure give 2 paths.
            if (path.isEmpty()) {
                history.w(tag, "updateMyFilesData() - path is empty")
                continue
            }
            srcPathList.add(path)
        }

        history.v(tag, "generateSrcPath() - srcPathList[${srcPathList.lineToString()}]")
    }

    /**
     * The destination file path is generated from srcPathList.
     */
    private fun generateDestPaths() {
        if (srcPathList.isEmpty()) {
            history.w(tag, "generateDestPaths() - srcPathList is empty!!")
            return
        }

        // Paths are appended in source order, so destPathList[i] belongs to srcPathList[i].
        for (path in srcPathList) {
            destPathList.add(pathTranslator.translatePath(path))
        }

        history.v(tag, "generateDestPaths() - destPathList[${destPathList.lineToString()}]")
    }

    /**
     * Acquired the source file path from Uri and returns it.
     * Presently, resolve the file path by two different data paths.
     */
    private fun getFilePathFromResolver(uri: Uri): String {
        // An empty string is the failure value; a null cursor, no rows or a missing column leave
        // it unchanged. Other providers are queried with every column and read from _data.
        var filePath = ""
        // MyFiles file provider is queried with its own projection and path column.
        if (isMyFilesFileProvider(uri)) {
            // For MyFiles app.FileProvider
            val projection = arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                "_path"
            )

            getContentResolver().query(uri, projection, null, null, null)?.use { cursor ->
                filePath = getFilePath(cursor, "_path")
            }
        } else {
            // For other app.FileProvider
            getContentResolver().query(uri, null, null, null, null)?.use { cursor ->
                filePath = getFilePath(cursor, "_data")
            }
        }

        return filePath
    }

    /**
     * Check whether the FileProvider is MyFiles or not.
     */
    private fun isMyFilesFileProvider(uri: Uri) : Boolean {
        // Matches the uri authority exactly; calling equals on the literal gives false instead of
        // throwing when the host is null.
        return "com.sec.android.app.myfiles.FileProvider".equals(uri.getHost())
    }

    private fun getFilePath(cursor: Cursor, columnName: String): String{
        if (cursor.count == 0) {
            history.w(tag, "getFilePath() - cursor is empty!")
            return ""
        }

        // Only the first row is read; any further rows are ignored.
        if (cursor.moveToFirst() == false) {
            history.w(tag, "getFilePath() - moveToFirst is false!")
            return ""
        }

        // Get the index position from the cursor
        val pathIndex = cursor.getColumnIndex(columnName)
        // getColumnIndex returns -1 when the provider does not expose the column.
        if (pathIndex < 0) {
            history.w(tag, "getFilePath() - pathIndex is error! - pathIndex[$pathIndex]")
            return ""
        }

        return cursor.getString(pathIndex)
    }

    companion object
}
