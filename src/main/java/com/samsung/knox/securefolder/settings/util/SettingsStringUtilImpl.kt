/*
 * Builds user-facing settings strings from resources: a backup location path, a title for adding
 * the app, and a backup-and-restore title. The add title asks the launcher settings provider for
 * its home mode through getHomeModeBundle, which also logs the returned bundle to history. It
 * switches to the home-screen wording only when the invocation result is zero and the mode is
 * home_only_mode. The backup title depends on whether cloud backup is supported, and
 * BackupFeatureUtil is resolved through Koin on every call.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backupandrestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingsStringUtilImpl : SettingsStringUtil, KoinComponent {

    val context by inject<Context>()
    private val history by inject<History>(named("applicationHistory"))
    private val tag = this::class.java.simpleName

    /**
     * Joins the parts with " > " separators, so the result reads like "<my files> > <internal
     * storage> > Download > Secure Folder", because Environment.DIRECTORY_DOWNLOADS is "Download".
     */
    override fun getSecureFolderBackupPath(): String =
        context.getString(R.string.my_files) +
            " > " +
            context.getString(R.string.internal_storage) +
            " > " +
            Environment.DIRECTORY_DOWNLOADS +
            " > Secure Folder"

    override fun getAddSecureFolderTitle(): String {
        // Default wording, kept when the provider call throws or returns null, reports a nonzero
        // invocation result, or gives any mode other than home_only_mode.
        var addSFDurationStringId = R.string.add_ps_to_apps_screen
        val homeModeBundle = getHomeModeBundle()
        if (homeModeBundle != null) {
            if (!isInvocationResult(homeModeBundle) && isOnlyHomeMode(homeModeBundle)) {
                addSFDurationStringId = R.string.add_ps_to_home_screen
            }
        }
        // The chosen resource is a format pattern that takes the app name as its single argument.
        return String.format(
            context.getString(addSFDurationStringId),
            context.getString(R.string.sf_app_name)
        )
    }

    private fun getHomeModeBundle(): Bundle? {
        var bundle: Bundle?
        try {
            bundle = context.contentResolver.call(
                Uri.parse("content://0@com.sec.android.app.launcher.settings/settings"),
                "get_home_mode", // method
                "home_mode", // arg
                null
            )
            writeBundleContentOnHistory(bundle)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException : ${e.message}")
            bundle = null
        }
        return bundle
    }

    private fun writeBundleContentOnHistory(bundle: Bundle?) {
        if (bundle == null) {
            history.d(tag, "writeBundleContentOnHistory - bundle is null")
        } else {
            val invocationResult = bundle.getInt("invocation_result")
            val homeMode = bundle.getString("home_mode")
            history.d(tag, "writeBundleContentOnHistory - invocation result = $invocationResult")
            history.d(tag, "writeBundleContentOnHistory - home mode = $homeMode")
        }
    }

    private fun isInvocationResult(bundle: Bundle): Boolean {
        // Bundle.getInt returns 0 for a missing key, so a bundle without invocation_result counts
        // as a zero result here.
        val invocationResult = bundle.getInt("invocation_result")
        return invocationResult != 0
    }

    private fun isOnlyHomeMode(bundle: Bundle): Boolean {
        // getString can return null, and the safe equals on a nullable receiver then gives false
        // instead of throwing.
        return bundle.getString("home_mode").equals("home_only_mode")
    }

    override fun getBackupAndRestoreTitle(): String {
        val isSupportCloudBackup = get<BackupFeatureUtil>().isSupportCloudBackup()
        val titleStringId =
            if (isSupportCloudBackup) R.string.backup_and_restore else R.string.title_restore_from_backup
        return context.getString(titleStringId)
    }
}
