/*
 * Stores the details of a finished file operation, sent in through a content-provider call, into
 * the injected "folderPref" preference store. call() first saves the result message. Only when
 * that message is non-empty does it go on to save the destination id, the destination folder and
 * the launch application. Each value read from the Bundle falls back to a fixed default, and each
 * write is logged to the "remoteContentHistory" History.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.os.Bundle
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateFolderPreferenceMethod : ContentProviderCallMethod, KoinComponent {

    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("remoteContentHistory"))
    private val folderPreference: Preference by inject(named("folderPref"))

    /**
     * arg is ignored, and both branches return a new empty Bundle, so the reply does not show
     * whether anything was stored. An empty message leaves all four preference keys unchanged.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        return if (updateResultMessage(bundle)) {
            updateContainerId(bundle)
            updateDirectoryPath(bundle)
            updateLaunchApplication(bundle)
            Bundle()
        } else Bundle()
    }

    /**
     * Returns true only after "file_operation_result" has been written; that return value is what
     * lets call() run the other three writes.
     */
    private fun updateResultMessage(bundle: Bundle): Boolean {
        val resultMessage = getResultMessage(bundle)
        return if (resultMessage.isEmpty()) {
            history.e(tag, "updateResultMessage() - bundle error!, result message is empty!")
            false
        } else {
            folderPreference.setString("file_operation_result", resultMessage)
            history.d(tag, "updateResultMessage() - resultMessage[$resultMessage]")
            true
        }
    }

    /**
     * A missing key or a null value gives "", which updateResultMessage treats the same as an
     * explicitly empty message.
     */
    private fun getResultMessage(bundle: Bundle): String =
        bundle.getString("file_operation_message", "")

    private fun updateContainerId(bundle: Bundle) {
        val destContainerId = getContainerId(bundle)
        folderPreference.setInt("file_operation_destination_id", destContainerId)
        history.d(tag, "updateContainerId() - destContainerId[$destContainerId]")
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing id is stored as 0 rather than
     * skipped.
     */
    private fun getContainerId(bundle: Bundle) = bundle.getInt("file_operation_destination_id")

    private fun updateDirectoryPath(bundle: Bundle) {
        val directoryPath = getDirectoryPath(bundle)
        folderPreference.setString("file_operation_destination_folder", directoryPath)
        history.d(tag, "updateDirectoryPath() - directoryPath[$directoryPath]")
    }

    /**
     * When the key is absent, the stored folder is the literal string
     * "file_operation_recent_folder", not a path.
     */
    private fun getDirectoryPath(bundle: Bundle): String =
        bundle.getString("file_operation_destination_folder", "file_operation_recent_folder")

    private fun updateLaunchApplication(bundle: Bundle) {
        val launchApplication = getLaunchApplication(bundle)
        folderPreference.setString("file_operation_launch_application", launchApplication)
        history.d(tag, "updateLaunchApplication() - launchApplication[$launchApplication]")
    }

    /**
     * Falls back to "MyFiles" when the caller sends no launch application.
     */
    private fun getLaunchApplication(bundle: Bundle): String =
        bundle.getString("file_operation_launch_application", "MyFiles")
}
