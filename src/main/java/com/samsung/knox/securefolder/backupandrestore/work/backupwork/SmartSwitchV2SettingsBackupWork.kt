/*
 * Backs up Secure Folder settings. startBackup clears a dedicated preference store, copies
 * settings values and persona manager policy values into it, zips and encrypts the
 * shared-preferences file, then moves the encrypted file into the destination path. The steps must
 * run in that order, because each step uses the file the one before it produced. An exception in
 * any of these steps is logged and turned into a false result instead of being thrown.
 * Collaborators come from Koin, and the user id is read lazily once per instance.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.Context

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2SettingsBackupWork : BackupWork, KoinComponent {
    private val tag = SmartSwitchV2SettingsBackupWork::class.java.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))

    private val context by inject<Context>()
    private val settingsWrapper by inject<SettingsWrapper>()
    private val backupPreference by inject<Preference>(named("secure.folder.backup.data"))
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val semPersonaManagerWrapper by inject<SemPersonaManagerWrapper>()
    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val fileMover by inject<BackupRestoreFileMover>()
    /**
     * Cached on first use, so every read in the backup methods below that passes userId uses the
     * same id.
     */
    private val userId by lazy { userHandleWrapper.semGetMyUserId() }


    override suspend fun startBackup(path: String): Boolean {
        history.d(
            tag,
            "startBackup()"
        )
        // This runs before the try block, so an exception from clear() reaches the caller instead
        // of turning into false. Clearing first keeps keys from an earlier run out of the store
        // before this run writes its values.
        backupPreference.clear()
        // Write, then zip and encrypt, then move. Zipping before writing would pack a stale or
        // empty file, and moving before encrypting would find no .az file.
        try {
            writeBackupPreferenceFile()
            encryptBackupPreferenceFile()
            moveBackupPreferenceFile(path)
        } catch (e: Exception) {
            history.t(e)
            return false
        }
        return true
    }

    private fun writeBackupPreferenceFile() {
        backupSettingData()
        backupRCPDataPolicy()
    }

    private fun backupRCPDataPolicy() {
        val notificationPreviewValue = getLockScreenAllowPrivateNotifications()
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW[$notificationPreviewValue]")
        // Values are written immediately because encryptBackupPreferenceFile next zips the
        // preference file from disk.
        backupPreference.setStringImmediately("pref_secure_folder_notification_preview", notificationPreviewValue)
        val lockScreenNotificationValue = semPersonaManagerWrapper.getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS[$lockScreenNotificationValue]")
        backupPreference.setStringImmediately("pref_secure_folder_lockscreen_notifications", lockScreenNotificationValue)
        val secureClipboardValue = semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(userId)
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW[$secureClipboardValue]")
        backupPreference.setBooleanImmediately("pref_secure_folder_clipboard_to_show", secureClipboardValue)
        val secureNotificationValue = settingsWrapper.getIntForUser("notifications_master_activation", userId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_HIDE_CONTENT[$secureNotificationValue]")
        backupPreference.setIntImmediately("pref_secure_folder_hide_content", secureNotificationValue)
        val automaticDataValue = settingsWrapper.getIntForUser("automatic_data_decryption", userId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_AUTOMATIC_DATA[$automaticDataValue]")
        backupPreference.setIntImmediately("pref_secure_folder_automatic_data", automaticDataValue)
    }
    private fun backupSettingData() {
        val timeoutValue = settingsWrapper.getIntForUser("knox_screen_off_timeout", userId, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT[$timeoutValue]")
        backupPreference.setIntImmediately("pref_secure_folder_timeout", timeoutValue)
        // This reads the setting for user 0 rather than the current userId, unlike the timeout
        // read above.
        val callerIdValue = settingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", 0, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW[$callerIdValue]")
        backupPreference.setIntImmediately("pref_secure_folder_callerid_to_show", callerIdValue)
        val showHideValue = settingsWrapper.getIntForUser("hide_secure_folder_flag", 0, 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE[$showHideValue]")
        backupPreference.setIntImmediately("pref_secure_folder_show_hide", showHideValue)
        val folderNameValue = settingsWrapper.getStringForUser("secure_folder_name", 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME[$folderNameValue]")
        // A missing name is stored as an empty string, so the key is written on every run.
        backupPreference.setStringImmediately("pref_secure_folder_name", folderNameValue ?: "")
        val folderIconValue = settingsWrapper.getStringForUser("secure_folder_image_name", 0, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[$folderIconValue]")
        backupPreference.setStringImmediately("pref_secure_folder_icon_s_os", folderIconValue ?: "")
    }

    private fun getLockScreenAllowPrivateNotifications(): String {
        val userId = userHandleWrapper.semGetMyUserId()
        val value = settingsWrapper.getIntForUser("lock_screen_allow_private_notifications", userId, "secure")
        history.i(tag, "getLockScreenAllowPrivateNotifications - value : $value")
        // The setting is inverted into a string. For example, a value of 1 is stored as "false",
        // while 0 or any other value is stored as "true".
        return if (value == 1) "false" else "true"
    }

    private fun encryptBackupPreferenceFile() {
        history.d(
            tag,
            "encryptBackupPreferenceFile()"
        )
        // The preference store named "secure.folder.backup.data" is zipped from this shared_prefs
        // directory, and the zip and .az files are written in the same place.
        val dataDirPath = context.dataDir.absolutePath + "/shared_prefs/"
        val prefFileZip = "securefoldersettings.zip"
        val prefFileAz = "securefoldersettings.az"
        get<ZipUtil>().zipPreferenceFile(dataDirPath, "secure.folder.backup.data", prefFileZip)
        // Turns the .zip into the .az file that moveBackupPreferenceFile looks for, so both
        // methods must keep the same file names.
        fileUtil.encryptZip(dataDirPath, "", prefFileZip, prefFileAz)
    }

    private fun moveBackupPreferenceFile(path: String) {
        history.d(
            tag,
            "moveBackupPreferenceFile()"
        )
        val dataDirPath = context.dataDir.absolutePath + "/shared_prefs/"
        val prefFileAz = "securefoldersettings.az"
        val src = fileUtil.concat(dataDirPath, prefFileAz)
        // The destination keeps the same file name and changes only the directory, to the path
        // given to startBackup.
        val dst = fileUtil.concat(path, prefFileAz)
        val result = fileMover.deleteAndMoveFilesWithinSecureFolder(src, dst)
        // Any nonzero result counts as failure. The exception thrown here is caught in startBackup
        // and reported as false.
        if (result != 0) {
            throw IllegalStateException("sending backup file to user 0 failed")
        }
    }
}
