/*
 * Collects the distinct directories and MIME types of successfully processed items. It then packs
 * them, together with a preference message and a destination id, into a Bundle sent through
 * CrossProfileCaller. The collected sets decide the destination folder and the app to launch, so
 * addSuccessInfo must be called for each item before updateFolderPreference, and clear resets the
 * sets for the next operation. Each decision is logged to the history named remoteContentHistory.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.util.MimeType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class FileOperationResultUpdateImpl : KoinComponent, FileOperationResultUpdate {
    private val tag: String = FileOperationResultUpdateImpl::class.java.simpleName
    private val history: History by lazy { getKoin().get<History>(named("remoteContentHistory")) }
    private val crossProfileCaller: CrossProfileCaller by lazy { getKoin().get<CrossProfileCaller>() }
    /**
     * Sets drop duplicates, so ten files in one folder still count as a single destination path.
     */
    private val successDirectoryPath: MutableSet<String> = mutableSetOf()
    private val successMimeType: MutableSet<MimeType> = mutableSetOf()

    private fun addDirectoryPath(directoryPath: String) {
        successDirectoryPath.add(directoryPath)
    }

    private fun addMimeType(mimeType: MimeType) {
        successMimeType.add(mimeType)
    }

    private fun createUpdateFolderPreferenceBundle(preferenceMessage: String, destContainerId: Int): Bundle {
        // The Bundle comes from Koin and is filled with the four keys below.
        val bundle = get<Bundle>()
        bundle.putString("file_operation_message", preferenceMessage)
        bundle.putInt("file_operation_destination_id", destContainerId)

        bundle.putString("file_operation_destination_folder", getDestinationFolder())
        bundle.putString("file_operation_launch_application", getLaunchApplication())
        return bundle
    }

    private fun getDestinationFolder(): String {
        history.w(
            tag,
            "getDestinationFolder() - successDirectoryPath { ${successDirectoryPath.lineToString()} }"
        )
        // Exactly one distinct path names that folder. No paths, or several, fall back to the
        // recent-folder constant.
        return if (successDirectoryPath.size == 1) {
            successDirectoryPath.first()
        } else {
            "file_operation_recent_folder"
        }
    }

    private fun getLaunchApplication(): String {
        history.w(
            tag,
            "getLaunchApplication() - successMimeType { ${successMimeType.lineToString()} }"
        )
        // Any type other than Image or Video selects MyFiles. An empty set, or one holding only
        // images and videos, selects Gallery.
        val isExist = successMimeType.any { mimeType -> mimeType != MimeType.Image && mimeType != MimeType.Video }
        return if (isExist) "MyFiles" else "Gallery"
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun updateFolderPreference(preferenceMessage: String, destContainerId: Int) {
        val bundle = createUpdateFolderPreferenceBundle(preferenceMessage, destContainerId)
        crossProfileCaller.updateFolderPreference(bundle)
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
    }

    override fun addSuccessInfo(directoryPath: String, mimeType: MimeType) {
        addDirectoryPath(directoryPath)
        addMimeType(mimeType)
    }

    override fun getSuccessDirectoryPath(): String {
        return successDirectoryPath.lineToString()
    }

    override fun getSuccessMimeType(): String {
        // Sorting by enum ordinal gives a fixed order, since the mutable set keeps insertion order
        // rather than type order.
        return successMimeType.sortedBy { it.ordinal }.lineToString()
    }

    /**
     * Without this call, paths and types from a previous operation would still shape the next
     * bundle.
     */
    override fun clear() {
        successDirectoryPath.clear()
        successMimeType.clear()
    }
}
