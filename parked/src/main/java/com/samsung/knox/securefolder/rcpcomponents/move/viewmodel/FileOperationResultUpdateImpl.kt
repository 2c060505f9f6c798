/*
 * Records the distinct directories and MIME types of successfully handled files in two sets and
 * turns them into a Bundle sent across profiles. Because the sets deduplicate, repeated calls with
 * the same path or type add nothing. clear empties both; without it, results from an earlier
 * operation stay in the sets and shape the next bundle. updateFolderPreference builds the bundle
 * from the sets as they are at that moment, so addSuccessInfo calls must come before it.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.MimeType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileOperationResultUpdateImpl: KoinComponent, FileOperationResultUpdate {
    private val tag = FileOperationResultUpdateImpl::class.java.simpleName
    /**
     * The qualifier selects the remote-content History binding, so these logs go to that history
     * instance.
     */
    private val history by inject<History>(qualifier = named("remoteContentHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val successDirectoryPath = mutableSetOf<String>()
    private val successMimeType = mutableSetOf<MimeType>()

    private fun addDirectoryPath(directoryPath: String) {
        successDirectoryPath.add(directoryPath)
    }

    private fun addMimeType(mimeType: MimeType) {
        successMimeType.add(mimeType)
    }

    /**
     * The path and type are stored in separate sets, so they are not kept paired per file.
     */
    override fun addSuccessInfo(directoryPath: String, mimeType: MimeType) {
        addDirectoryPath(directoryPath)
        addMimeType(mimeType)
    }

    override fun clear() {
        successDirectoryPath.clear()
        successMimeType.clear()
    }

    override fun updateFolderPreference(preferenceMessage: String, destContainerId: Int) {
        val bundle = createUpdateFolderPreferenceBundle(preferenceMessage, destContainerId)
        crossProfileCaller.updateFolderPreference(bundle)
        history.d(tag, "updateFolderPreference() - bundle[$bundle]")
    }

    private fun createUpdateFolderPreferenceBundle(preferenceMessage: String, destContainerId: Int): Bundle {
        // A new Bundle is requested from Koin on each call, and the four keys here are what the
        // cross-profile receiver reads.
        return get<Bundle>().apply {
            putString("file_operation_message", preferenceMessage)
            putInt("file_operation_destination_id", destContainerId)
            putString("file_operation_destination_folder", getDestinationFolder())
            putString("file_operation_launch_application", getLaunchApplication())
        }
    }

    /**
     * With two or more distinct directories, or none at all, the fixed recent-folder key is
     * returned; for example files in /a and /b give size 2 and the fallback.
     */
    private fun getDestinationFolder(): String {
        history.w(tag, "getDestinationFolder() - successDirectoryPath { ${successDirectoryPath.lineToString()} }")
        return if(successDirectoryPath.size == 1) {
            // only take the directory path when every item went into the same directory
            successDirectoryPath.first()
        } else {
            "file_operation_recent_folder"
        }
    }

    private fun getLaunchApplication(): String {
        history.w(tag, "getLaunchApplication() - successMimeType { ${successMimeType.lineToString()} }")
        // Any type other than Image or Video selects the first value; a set holding only Image and
        // Video, or an empty set, selects the second.
        return if(successMimeType.filter { it != MimeType.Image && it != MimeType.Video }.isNotEmpty()) {
            "MyFiles"
        } else {
            "Gallery"
        }
    }
}
