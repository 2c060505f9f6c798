/*
 * Turns a Gallery selection result into an RCPData of source and destination path pairs.
 * getItemCount reads the selected uri list and the cloud flag from the intent. updateSourcePaths
 * then, on the io dispatcher, refills uriList and resolves each uri to a file path after adding
 * the main user id to its authority. It then translates every resolved path into a destination
 * path. State lives in the three lists, which each update clears and rebuilds.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData
import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtil
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlinx.coroutines.withContext

class GalleryFileTransfer : KoinComponent, FileTransfer {
    private val tag = "GalleryFileTransfer"

    private val context: Context by inject<Context>()
    private val history: History by inject<History>(qualifier = named("remoteContentHistory"))
    private val fileShareUtil: FileShareUtil by inject<FileShareUtil>()
    private val pathTranslator: PathTranslator by inject<PathTranslator>()
    private val dispatcherProvider: DispatcherProvider by inject<DispatcherProvider>()

    /**
     * Resolved on first use, which is the first uri that insertUserInfoToUri rewrites.
     */
    private val mainUserId: Int
            by lazy {
                get<UserManagerWrapper>().mainUserId
            }

    private val srcPathList = ArrayList<String>()
    private val destPathList = ArrayList<String>()
    private val uriList = ArrayList<Uri>() // uris of the selected items
    /**
     * Set only by getItemCount, so hasCloudFiles() reports the intent last passed there and stays
     * false until that call is made.
     */
    private var hasCloudFiles = false

    override fun getItemCount(intent: Intent): Int {
        hasCloudFiles = hasCloudFiles(intent)
        return getSelectedItemUri(intent)?.size ?: 0
    }

    override suspend fun updateSourcePaths(intent: Intent) {
        withContext(dispatcherProvider.io) {
            // Every list is cleared before refilling, so a repeated call with the same intent
            // gives the same pairs rather than duplicates. A null extra leaves no sources and
            // therefore no destinations.
            uriList.clear()
            val dataList: ArrayList<Uri>? = getSelectedItemUri(intent)
            if (dataList != null) {
                uriList.addAll(dataList)
                history.d(tag, "updateGalleryData() - dataList[${dataList.lineToString()}], fileCount[${dataList.size}]")
            } else {
                history.e(tag, "updateGalleryData() - dataList is null!")
            }
            srcPathList.clear()
            destPathList.clear()
            // Order matters: destinations are derived from srcPathList, so it must be filled
            // first.
            generateSrcPath()
            generateDestPaths()
        }
    }

    override fun getRCPData(): RCPData {
        // Reads the lists as they stand, so call it after updateSourcePaths returns. Both lists
        // have equal length, with destPathList[i] translated from srcPathList[i].
        return RCPData(srcPathList, destPathList)
    }

    override fun hasCloudFiles(): Boolean {
        return hasCloudFiles
    }

    private fun getSelectedItemUri(intent: Intent): ArrayList<Uri>? {
        return intent.getParcelableArrayListExtra("selectedItems", Uri::class.java)
    }

    private fun hasCloudFiles(intent: Intent): Boolean {
        return intent.getBooleanExtra("cloud_included", false)
    }

    /* Inserts "<mainUserId>@" after the scheme part of the uri unless it is already present */
    private fun insertUserInfoToUri(uri: Uri): Uri {
        // Example: with mainUserId 0, an authority of 0@media is returned unchanged, while an
        // authority of media gets 0@ inserted.
        if (uri.authority?.startsWith("$mainUserId@") == true)
            return uri
        // The insert point is a fixed offset of 10 characters from the start of the string, not
        // computed from the scheme, and insert throws if the string is shorter than that.
        val uriAsString = StringBuilder(uri.toString()).insert(10, "$mainUserId@").toString()
        return Uri.parse(uriAsString)
    }

    private fun getFilePathFromUri(itemUri: Uri): String {
        return fileShareUtil.getFilePathFromUri(itemUri, context.contentResolver)
    }

    private fun generateDestPaths() {
        if (srcPathList.isEmpty()) {
            history.w(tag, "generateDestPaths() - srcPathList is empty!!")
            return
        }
        srcPathList.forEach {
            destPathList.add(pathTranslator.translatePath(it))
        }
        history.v(tag, "generateDestPaths() - destPathList[${destPathList.lineToString()}]")
    }

    private fun generateSrcPath() {
        uriList.forEach {
            val itemUri = insertUserInfoToUri(it)
            history.v(tag, "generateSrcPath() - itemUri[$itemUri]")

            // A uri whose path lookup throws IllegalArgumentException is logged and skipped, so
            // srcPathList can be shorter than uriList. Other exceptions propagate out of
            // updateSourcePaths.
            try {
                val path = getFilePathFromUri(itemUri)
                srcPathList.add(path)
            } catch (e: IllegalArgumentException) {
                history.t(e)
                history.e(tag, "generateSrcPath() - fail, itemUri[$itemUri]")
            }
        }

        history.v(tag, "generateSrcPath() - srcPathList[${srcPathList.lineToString()}]")
    }
}
