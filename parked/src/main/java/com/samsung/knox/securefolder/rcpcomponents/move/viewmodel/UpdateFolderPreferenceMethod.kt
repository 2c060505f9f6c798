/*
 * Handles a content-provider call that reports a finished file operation by copying fields from
 * the incoming bundle into the folder preference store. The result message is written first and
 * acts as a gate: if it is missing or empty, nothing else is stored. Otherwise the destination
 * container id, destination folder and launch application follow. arg is not used.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod

import dc.a_2

class UpdateFolderPreferenceMethod: ContentProviderCallMethod, a_2 {
    private val tag = "UpdateFolderPreferenceMethod"

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<History>(b0_2.N("remoteContentHistory")) }

    private val folderPreference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Preference>(b0_2.N("folderPref")) }

    override fun getKoin(): cc.a_2 = b0_2.y()

    /**
     * Both paths return an empty Bundle, so the caller cannot tell from the reply whether anything
     * was stored.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        if (!updateResultMessage(bundle)) {
            return Bundle()
        }
        updateContainerId(bundle)
        updateDirectoryPath(bundle)
        updateLaunchApplication(bundle)
        return Bundle()
    }

    private fun updateContainerId(bundle: Bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id is stored as 0.
        val destContainerId = getContainerId(bundle)
        folderPreference.setInt("file_operation_destination_id", destContainerId)
        history.d(tag, "updateContainerId() - destContainerId[$destContainerId]")
    }

    private fun updateDirectoryPath(bundle: Bundle) {
        val directoryPath = getDirectoryPath(bundle)
        folderPreference.setString("file_operation_destination_folder", directoryPath)
        history.d(tag, "updateDirectoryPath() - directoryPath[$directoryPath]")
    }

    private fun updateLaunchApplication(bundle: Bundle) {
        val launchApplication = getLaunchApplication(bundle)
        folderPreference.setString("file_operation_launch_application", launchApplication)
        history.d(tag, "updateLaunchApplication() - launchApplication[$launchApplication]")
    }

    /**
     * Only a non-empty message is written. An empty one logs an error and returns false, which
     * skips the other three updates.
     */
    private fun updateResultMessage(bundle: Bundle): Boolean {
        val resultMessage: String = getResultMessage(bundle)
        if (resultMessage.isEmpty()) {
            history.e(tag, "updateResultMessage() - bundle error!, result message is empty!")
            return false
        }
        folderPreference.setString("file_operation_result", resultMessage)
        history.d(tag, "updateResultMessage() - resultMessage[$resultMessage]")
        return true
    }

    private fun getContainerId(bundle: Bundle): Int {
        return bundle.getInt("file_operation_destination_id")
    }

    /**
     * When the key is absent or null, the literal string file_operation_recent_folder is stored as
     * the path.
     */
    private fun getDirectoryPath(bundle: Bundle): String {
        return bundle.getString(
            "file_operation_destination_folder",
            "file_operation_recent_folder"
        )
    }

    /**
     * Falls back to its literal default when the key is absent or null.
     */
    private fun getLaunchApplication(bundle: Bundle): String {
        return bundle.getString(
            "file_operation_launch_application",
            "MyFiles"
        )
    }

    private fun getResultMessage(bundle: Bundle): String {
        // The empty default makes an absent key fail the gate in updateResultMessage.
        return bundle.getString("file_operation_message", "")
    }
}
