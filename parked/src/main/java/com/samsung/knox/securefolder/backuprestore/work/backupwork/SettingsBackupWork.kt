/*
 * Backs up Secure Folder settings as an encrypted archive and delivers it to a target directory.
 * startBackup runs a fixed sequence. It reads settings and policy values from the injected
 * wrappers and writes them into a dedicated preference file. It zips that file in the app's
 * shared_prefs directory, encrypts the zip with the session key, and moves the encrypted archive
 * to the requested path. The final path is kept in backupFilePath so the success callback can
 * report it. Any exception is logged by type, reported through callback.onError, and makes
 * startBackup return false.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.Context
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.CustomizeRepository
import com.samsung.knox.securefolder.preference.Preference
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Each instance handles one backup: sessionKey encrypts the archive and callback receives the
 * outcome of startBackup.
 */
class SettingsBackupWork(
    private val callback: BackupWork.Callback,
    private val sessionKey: String
) : BackupWork, KoinComponent {

    companion object {
        /**
         * Both the injected backupXmlData preference and the zip step are keyed by this one
         * constant, so the file the values are written into is the file that gets zipped.
         */
        private const val PREF_NAME_SECURE_FOLDER_BACKUP = "secure.folder.backup.data"
        private const val BACKUP_FILE_NAME = "securefoldersettings"
        /**
         * Intermediate plain zip, created and then encrypted inside the shared_prefs directory.
         */
        private const val ZIP_FILENAME = "$BACKUP_FILE_NAME.zip"
        /**
         * Only this encrypted archive is moved to the target and reported in the result.
         */
        private const val ENCRYPTED_ZIP_FILENAME = "$BACKUP_FILE_NAME.az"

        private const val PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW = "pref_secure_folder_notification_preview"
        private const val PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS = "pref_secure_folder_lockscreen_notifications"
        private const val PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW = "pref_secure_folder_clipboard_to_show"
        private const val PREF_KEY_SECURE_FOLDER_TIMEOUT = "pref_secure_folder_timeout"
        private const val PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW = "pref_secure_folder_callerid_to_show"
        private const val PREF_KEY_SECURE_FOLDER_SHOW_HIDE = "pref_secure_folder_show_hide"
        private const val PREF_KEY_SECURE_FOLDER_NAME = "pref_secure_folder_name"
        private const val PREF_KEY_SECURE_FOLDER_ICON = "pref_secure_folder_icon"
        private const val PREF_KEY_SECURE_FOLDER_ICON_S_OS = "pref_secure_folder_icon_s_os"
    }

    private val tag = javaClass.simpleName

    private val context by inject<Context>()
    private val history by inject<History>(named("backupRestoreHistory"))
    private val backupXmlData by inject<Preference>(named(PREF_NAME_SECURE_FOLDER_BACKUP))
    private val userHandleWrapper by inject<UserHandleWrapper>()
    /**
     * Resolved on first use in backupSettingData; only the timeout setting and the clipboard
     * policy are read for this user, while the other settings are read for user 0.
     */
    private val userId by lazy { userHandleWrapper.semGetMyUserId() }
    private val sfwPpmWrapper by inject<SfwPpmWrapper>()
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val fileMover by inject<BackupRestoreFileMover>()
    private val customizeRepository by inject<CustomizeRepository>()

    /**
     * Stays empty until moveBackupFileTo assigns it, and success reads it, so success must run
     * after the move.
     */
    private var backupFilePath = ""

    override suspend fun startBackup(path: String): Boolean {
        // Working directory for the preference file, the zip and the encrypted archive until the
        // move.
        val sharedFilePath = "${context.dataDir.absolutePath}/shared_prefs/"
        return try {
            // Order matters: values must be in the preference file before it is zipped, and the
            // archive must exist before it is moved.
            writeBackupFile()
            encryptBackupFile(
                sharedFilePath,
                sessionKey
            )
            moveBackupFileTo(sharedFilePath, path)
            success()
            true
        } catch (e: Exception) {
            // Catches every failure, including the IllegalStateException thrown by moveFile when
            // the mover reports a nonzero status.
            error(e)
            false
        }
    }

    private fun moveBackupFileTo(sourceDirPath: String, targetDirPath: String) {
        history.d(tag, "moveBackupFileTo")
        val sourcePath = fileUtil.concat(sourceDirPath, ENCRYPTED_ZIP_FILENAME)
        // Assigned before the move, so it holds the target path even if the move then fails; in
        // that case success is never reached.
        backupFilePath = fileUtil.concat(targetDirPath, ENCRYPTED_ZIP_FILENAME)
        moveFile(sourcePath, backupFilePath)
    }

    private fun moveFile(sourcePath: String, destPath: String) {
        // The destination decides the mover call: a move that stays inside the Secure Folder, or a
        // move out to the owner.
        val result = if (withInSecureFolder(destPath)) {
            fileMover.deleteAndMoveFilesWithinSecureFolder(sourcePath, destPath)
        } else {
            fileMover.moveFilesFromSecureFolderToOwner(sourcePath, destPath)
        }

        // Any nonzero status counts as failure; the exception propagates to startBackup, which
        // turns it into callback.onError and a false result.
        if (result != 0) {
            throw IllegalStateException("sending backup file to user 0 failed")
        }
    }

    // The target counts as inside the Secure Folder if it shares the first 14 characters
    // of the cache dir path or lies under the external storage directory.
    private fun withInSecureFolder(targetDirPath: String): Boolean {
        // Targets shorter than the 14-character prefix count as outside; a cache dir path shorter
        // than 14 characters would make substring throw, and startBackup would catch that.
        if (targetDirPath.length < 14) {
            return false
        }

        val path = context.cacheDir.absolutePath
        // Example: if the cache dir were /data/user/150/pkg/cache, the prefix would be
        // /data/user/150, so /data/user/150/backup matches and /data/user/0/backup does not.
        val partialPath = path.substring(0, 14)
        if (targetDirPath.startsWith(partialPath)) {
            return true
        }

        // Checked only when the cache-dir prefix does not match.
        if (targetDirPath.startsWith(BackupRestorePath().getExternalStorageDirectory())) {
            return true
        }

        return false
    }

    private fun encryptBackupFile(dirPath: String, sessionKey: String) {
        history.d(tag, "encryptBackupFile")
        // Packs the preference file from dirPath into ZIP_FILENAME, then encryptZip writes
        // ENCRYPTED_ZIP_FILENAME beside it using sessionKey.
        get<ZipUtil>().zipPreferenceFile(dirPath, PREF_NAME_SECURE_FOLDER_BACKUP, ZIP_FILENAME)
        fileUtil.encryptZip(dirPath, sessionKey, ZIP_FILENAME, ENCRYPTED_ZIP_FILENAME)
    }

    private fun writeBackupFile() {
        history.d(tag, "writeBackupFile")
        // Both steps write into the same preference file, settings first and then policies.
        backupSettingData()
        backupRCPDataPolicy()
    }

    private fun backupRCPDataPolicy() {
        // Both notification values use the same app name with different policy names and are
        // stored as the strings returned.
        val notificationPrvPolicyValue = getRCPDataPolicy("Notifications", "knox-sanitize-data")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW[$notificationPrvPolicyValue]")
        backupXmlData.setStringImmediately(
            PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW, notificationPrvPolicyValue
        )
        val lockScreenNotiValue = getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS[$lockScreenNotiValue]")
        backupXmlData.setStringImmediately(
            PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS, lockScreenNotiValue
        )
        // Stored as a boolean for the current user, unlike the two string policies above.
        val clipboardToShowValue = sfwPpmWrapper.isShareClipboardDataToOwnerAllowed(userId)
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW[$clipboardToShowValue]")
        backupXmlData.setBooleanImmediately(
            PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW, clipboardToShowValue
        )
    }

    /**
     * Pass-through kept so both notification lookups share one call shape.
     */
    private fun getRCPDataPolicy(appName: String, policyName: String): String {
        return sfwPpmWrapper.getRCPDataPolicy(appName, policyName)
    }

    private fun backupSettingData() {
        // The timeout is read for the current user; the settings below pass user 0 explicitly.
        val timeout = sfwSettingsWrapper.getIntForUser("knox_screen_off_timeout", userId, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT[$timeout]")
        backupXmlData.setIntImmediately(PREF_KEY_SECURE_FOLDER_TIMEOUT, timeout)

        val callerIdToShow = sfwSettingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", 0, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW[$callerIdToShow]")
        backupXmlData.setIntImmediately(PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW, callerIdToShow)

        // Unlike the other reads, this call passes an extra 0 argument before the namespace.
        val showHide = sfwSettingsWrapper.getIntForUser("hide_secure_folder_flag", 0, 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE[$showHide]")
        backupXmlData.setIntImmediately(PREF_KEY_SECURE_FOLDER_SHOW_HIDE, showHide)

        val folderName = sfwSettingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME[$folderName]")
        backupXmlData.setStringImmediately(PREF_KEY_SECURE_FOLDER_NAME, folderName)

        // The older icon key always gets this fixed value while the current icon goes under
        // PREF_KEY_SECURE_FOLDER_ICON_S_OS, so every backup carries both keys.
        val deprecatedIconValue = "sf_app_icon_00"
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[$deprecatedIconValue]")
        backupXmlData.setStringImmediately(PREF_KEY_SECURE_FOLDER_ICON, deprecatedIconValue)

        val iconValue = customizeRepository.getIconFromSettingsWrapper()
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[$iconValue]")
        backupXmlData.setStringImmediately(PREF_KEY_SECURE_FOLDER_ICON_S_OS, iconValue)
    }

    private fun success() {
        // Reports the encrypted archive's final path set in moveBackupFileTo.
        callback.onSuccess(BackupResult(filePath = backupFilePath))
    }

    private fun error(e: Exception) {
        // Only the log text differs by exception type; callback.onError receives no detail about
        // the failure.
        when (e) {
            is IllegalArgumentException -> history.e(tag, "IllegalArgumentException: ${e.message}")
            is SecurityException -> history.e(tag, "SecurityException: ${e.message}")
            is IOException -> history.e(tag, "IOException: ${e.message}")
            else -> history.e(tag, "Unexpected Exception occurred when settings backup: ${e.message}")
        }

        callback.onError()
    }
}
