package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.Context

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2SettingsBackupWork : BackupWork, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val context by inject<Context>()
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val backupPreference by inject<Preference>(named("secure.folder.backup.data"))
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val sfwPpmWrapper by inject<SfwPpmWrapper>()
    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val fileMover by inject<BackupRestoreFileMover>()
    /**
     * Resolved once, on first use, then reused for every read below.
     */
    private val userId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }

    override suspend fun startBackup(path: String): Boolean {
        history.d(tag, "startBackup()")
        // Old keys from an earlier backup are removed first, so the file holds only the values
        // written below.
        backupPreference.clear()
        // The steps run in order: write the values, zip and encrypt the file, then move it. Any
        // exception, including a failed move, makes this return false.
        return try {
            writeBackupPreferenceFile()
            encryptBackupPreferenceFile()
            moveBackupPreferenceFile(path)
            true
        } catch (e: Exception) {
            history.t(e)
            false
        }

    }

    private fun writeBackupPreferenceFile() {
        backupSettingData()
        backupRCPDataPolicy()
    }

    private fun backupSettingData() {
        // Screen Timeout
        val screenTimeout = sfwSettingsWrapper.getIntForUser("knox_screen_off_timeout", userId, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT[$screenTimeout]")
        backupPreference.setIntImmediately("pref_secure_folder_timeout", screenTimeout)

        // CallerId
        val callerIdToShow = sfwSettingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", 0, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW[$callerIdToShow]")
        backupPreference.setIntImmediately("pref_secure_folder_callerid_to_show", callerIdToShow)

        // Show/Hide
        val showHide = sfwSettingsWrapper.getIntForUser("hide_secure_folder_flag", 0, 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE[$showHide]")
        backupPreference.setIntImmediately("pref_secure_folder_show_hide", showHide)

        // Shortcut Name
        val shortcutName = sfwSettingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME[$shortcutName]")
        backupPreference.setStringImmediately("pref_secure_folder_name", shortcutName)

        // Shortcut Icon
        val icon = sfwSettingsWrapper.getStringForUser("secure_folder_image_name", 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[$icon]")
        backupPreference.setStringImmediately("pref_secure_folder_icon_s_os", icon)
    }

    private fun backupRCPDataPolicy() {
        // Notification Preview
        val notificationPreview = sfwPpmWrapper.getRCPDataPolicy("Notifications", "knox-sanitize-data")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW[$notificationPreview]")
        backupPreference.setStringImmediately("pref_secure_folder_notification_preview", notificationPreview)

        // Lockscreen Notifications
        val lockscreenNotifications = sfwPpmWrapper.getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS[$lockscreenNotifications]")
        backupPreference.setStringImmediately("pref_secure_folder_lockscreen_notifications", lockscreenNotifications)

        // Clipboard to show
        val clipboardToShow = sfwPpmWrapper.isShareClipboardDataToOwnerAllowed(userId)
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW[$clipboardToShow]")
        backupPreference.setBooleanImmediately("pref_secure_folder_clipboard_to_show", clipboardToShow)
    }

    private fun encryptBackupPreferenceFile() {
        history.d(tag, "encryptBackupPreferenceFile()")
        val filePath =
                context.dataDir.absolutePath + "/shared_prefs/"
        val prefInZipName = "securefoldersettings.zip"
        val prefInZipAesName = "securefoldersettings.az"
        val fileToZip = "secure.folder.backup.data"
        // This file name must match the qualifier used to inject backupPreference, so the values
        // written above end up in the zip.
        get<ZipUtil>().zipPreferenceFile(filePath, fileToZip, prefInZipName)
        fileUtil.encryptZip(filePath, "", prefInZipName, prefInZipAesName)
    }

    private fun moveBackupPreferenceFile(path: String) {
        history.d(tag, "moveBackupPreferenceFile()")
        val filePath =
                context.dataDir.absolutePath + "/shared_prefs/"
        // This must equal prefInZipAesName in encryptBackupPreferenceFile, or the move looks for a
        // file that was never created.
        val fileNameToEncrypt = "securefoldersettings.az"
        val fromPath = fileUtil.concat(filePath, fileNameToEncrypt)
        val toPath = fileUtil.concat(path, fileNameToEncrypt)
        fileMover.deleteAndMoveFilesWithinSecureFolder(fromPath, toPath).also {
            // A nonzero result is turned into an exception so that startBackup reports the backup
            // as failed.
            if (it != 0) {
                throw IllegalStateException("sending backup file to user 0 failed")
            }
        }
    }
}
