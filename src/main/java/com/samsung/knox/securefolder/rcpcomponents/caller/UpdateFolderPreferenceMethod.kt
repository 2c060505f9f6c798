/*
 * Saves the outcome and target of a file operation, passed in through a content-provider call,
 * into the "folderPref" preference. `call` first saves the result message. If that message is
 * missing or empty, nothing else is written. Otherwise the destination container id, destination
 * folder and launching application are saved in that order, and each falls back to a default when
 * its key is absent. Both paths return an empty `Bundle`, so callers learn nothing from the reply.
 */
package com.samsung.knox.securefolder.rcpcomponents.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class UpdateFolderPreferenceMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = "UpdateFolderPreferenceMethod"

    private val history by lazy { getKoin().get<History>(named("remoteContentHistory")) }
    private val folderPreference by lazy { getKoin().get<Preference>(named("folderPref")) }

    override fun call(arg: String, bundle: Bundle): Bundle {
        // Nothing else is stored when the result message is missing
        if (!updateResultMessage(bundle)) {
            return Bundle()
        }

        updateContainerId(bundle)
        updateDirectoryPath(bundle)
        updateLaunchApplication(bundle)

        return Bundle()
    }

    /**
     * A missing key and a null value both yield "", which `updateResultMessage` treats as failure.
     */
    private fun getResultMessage(bundle: Bundle): String = bundle.getString("file_operation_message", "")

    /**
     * Returns false before writing anything, so an empty message leaves the stored
     * "file_operation_result" unchanged.
     */
    private fun updateResultMessage(bundle: Bundle): Boolean {
        getResultMessage(bundle).also {
            if (it.isEmpty()) {
                history.e(tag, "updateResultMessage() - bundle error!, result message is empty!")
                return false
            }
            folderPreference.setString("file_operation_result", it)
            history.d(tag, "updateResultMessage() - resultMessage[$it]")
        }
        return true
    }

    /**
     * `getInt` without a default gives 0 when the key is absent, so a missing id is stored as 0.
     */
    private fun getContainerId(bundle: Bundle) = bundle.getInt("file_operation_destination_id")

    private fun updateContainerId(bundle: Bundle) {
        getContainerId(bundle).also {
            folderPreference.setInt("file_operation_destination_id", it)
            history.d(tag, "updateContainerId() - destContainerId[$it]")
        }
    }

    /**
     * When the bundle has no folder, the literal "file_operation_recent_folder" is stored as the
     * path.
     */
    private fun getDirectoryPath(bundle: Bundle): String =
        bundle.getString("file_operation_destination_folder", "file_operation_recent_folder")

    private fun updateDirectoryPath(bundle: Bundle) {
        getDirectoryPath(bundle).also {
            folderPreference.setString("file_operation_destination_folder", it)
            history.d(tag, "updateDirectoryPath() - directoryPath[$it]")
        }
    }

    /**
     * When the bundle names no application, "MyFiles" is stored.
     */
    private fun getLaunchApplication(bundle: Bundle): String =
        bundle.getString("file_operation_launch_application", "MyFiles")

    private fun updateLaunchApplication(bundle: Bundle) {
        getLaunchApplication(bundle).also {
            folderPreference.setString("file_operation_launch_application", it)
            history.d(tag, "updateLaunchApplication() - launchApplication[$it]")
        }
    }
}
