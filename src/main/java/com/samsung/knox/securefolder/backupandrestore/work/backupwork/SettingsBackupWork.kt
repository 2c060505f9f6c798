/*
 * Backs up Secure Folder settings. Values are read from system and secure settings and from
 * persona policies, then written into the backupXmlData preference store. That preference file is
 * zipped and encrypted with the session key, and the encrypted archive is moved to the caller's
 * path. startBackup fixes the order: write, encrypt, move, then report; any exception is routed to
 * error, which logs it and calls onError. The backupFilePath field is the only mutable state:
 * moveBackupFileTo sets it and success reads it.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.Context

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.io.IOException

/**
 * callback receives the outcome of startBackup, and sessionKey is passed to encryptZip as the key
 * for the archive.
 */
class SettingsBackupWork(
    private val callback: BackupWorkCallback,
    private val sessionKey: String
) : BackupWork, KoinComponent {

    private val tag = "SettingsBackupWork"

    private val context : Context by inject()
    private val history : History by inject(named("backupRestoreHistory"))
    private val backupXmlData : Preference by inject(named("secure.folder.backup.data"))
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val fileUtil : BackupRestoreFileUtil by inject()
    private val fileMover : BackupRestoreFileMover by inject()
    private val customizeValues : CustomizeValues by inject()

    /**
     * Stays empty until moveBackupFileTo assigns the target path, so success reports a real path
     * only because it runs after the move.
     */
    private var backupFilePath : String = ""
    /**
     * Resolved lazily on first use; caller id, hide flag and folder name are read for this user,
     * while the other values use userId.
     */
    private val mainUserId : Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }
    private val userId : Int by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    /**
     * Each value is logged and then stored at once with an Immediately setter, so the preference
     * file already holds it when encryptBackupFile zips it.
     */
    private fun backupSettingData() {
        val timeoutValue = settingsWrapper.getIntForUser("knox_screen_off_timeout", userId, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT[$timeoutValue]")
        backupXmlData.setIntImmediately("pref_secure_folder_timeout", timeoutValue)

        val callerIdValue = settingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", mainUserId, "system")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW[$callerIdValue]")
        backupXmlData.setIntImmediately("pref_secure_folder_callerid_to_show", callerIdValue)

        val showSecureFolderFlagValue = settingsWrapper.getIntForUser("hide_secure_folder_flag", 0, mainUserId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE[$showSecureFolderFlagValue]")
        backupXmlData.setIntImmediately("pref_secure_folder_show_hide", showSecureFolderFlagValue)

        val secureFolderNameValue = settingsWrapper.getStringForUser("secure_folder_name", mainUserId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME[$secureFolderNameValue]")
        // A null folder name is stored as an empty string rather than skipped.
        backupXmlData.setStringImmediately("pref_secure_folder_name", secureFolderNameValue.orEmpty())
        // pref_secure_folder_icon always gets the same fixed value; the icon from customizeValues
        // goes under the separate pref_secure_folder_icon_s_os key.
        backupXmlData.setStringImmediately("pref_secure_folder_icon", "sf_app_icon_00")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[sf_app_icon_00]")
        val secureFolderAppIcon = customizeValues.getIconFromSettingsWrapper()
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON[$secureFolderAppIcon]")
        backupXmlData.setStringImmediately("pref_secure_folder_icon_s_os", secureFolderAppIcon)
    }

    /**
     * Stores notification, clipboard and decryption settings into the same preference store as
     * backupSettingData.
     */
    private fun backupRCPDataPolicy() {
        val showOnLockScreen = getLockScreenAllowPrivateNotifications()
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW[$showOnLockScreen]")
        // The preview flag is saved as the string "true" or "false", not as the raw integer.
        backupXmlData.setStringImmediately("pref_secure_folder_notification_preview", showOnLockScreen)

        val lockscreenNotifications = getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS[$lockscreenNotifications]")
        backupXmlData.setStringImmediately("pref_secure_folder_lockscreen_notifications", lockscreenNotifications)

        // The clipboard permission for the current user is saved as a boolean.
        val clipboardShow = semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(userId)
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW[$clipboardShow]")
        backupXmlData.setBooleanImmediately("pref_secure_folder_clipboard_to_show", clipboardShow)

        val hideMainValue = settingsWrapper.getIntForUser("notifications_master_activation", 0, userId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_HIDE_CONTENT[$hideMainValue]")
        backupXmlData.setIntImmediately("pref_secure_folder_hide_content", hideMainValue)

        val automaticDataValue = settingsWrapper.getIntForUser("automatic_data_decryption", 0, userId, "secure")
        history.i(tag, "PREF_KEY_SECURE_FOLDER_AUTOMATIC_DATA[$automaticDataValue]")
        backupXmlData.setIntImmediately("pref_secure_folder_automatic_data", automaticDataValue)
    }

    // A stored setting of 1 is backed up as "false", anything else as "true".
    private fun getLockScreenAllowPrivateNotifications(): String {
        val value = settingsWrapper.getIntForUser("lock_screen_allow_private_notifications", userId, "secure")
        history.d(tag, "getLockScreenAllowPrivateNotifications - value : $value")
        return if (value == 1) {
            "false"
        } else {
            "true"
        }
    }

    private fun getRCPDataPolicy(dataType: String, getPolicy: String): String {
        return semPersonaManagerWrapper.getRCPDataPolicy(dataType, getPolicy)
    }

    /**
     * Must run before encryptBackupFile, because the archive is built from the preference file
     * that these calls fill.
     */
    private fun writeBackupFile() {
        history.d(tag, "writeBackupFile")
        backupSettingData()
        backupRCPDataPolicy()
    }

    private fun encryptBackupFile(dirPath: String, sessionKey: String) {
        history.d(tag, "encryptBackupFile")
        // Packs the file secure.folder.backup.data in dirPath into securefoldersettings.zip in the
        // same directory.
        get<ZipUtil>().zipPreferenceFile(dirPath, "secure.folder.backup.data", "securefoldersettings.zip")
        // Encrypts that zip with sessionKey into securefoldersettings.az, which moveBackupFileTo
        // then looks for.
        fileUtil.encryptZip(dirPath, sessionKey, "securefoldersettings.zip", "securefoldersettings.az")
    }

    private fun moveBackupFileTo(sourceDirPath: String, targetDirPath: String) {
        history.d(tag, "moveBackupFileTo")
        val sourcePath = fileUtil.concat(sourceDirPath, "securefoldersettings.az")
        // Assigned before the move is attempted; if the move fails, success is never reached, so
        // the value is not reported.
        backupFilePath = fileUtil.concat(targetDirPath, "securefoldersettings.az")
        moveFile(sourcePath, backupFilePath)
    }

    private fun moveFile(sourcePath: String, destPath: String) {
        // Picks the mover by where the destination lies: within the secure folder or toward the
        // main user.
        val result : Int = if (withInSecureFolder(destPath)) {
            fileMover.deleteAndMoveFilesWithinSecureFolder(sourcePath, destPath)
        } else {
            fileMover.moveFilesFromSecureFolderToMainUser(sourcePath, destPath)
        }
        // Any non-zero result is turned into an exception, which startBackup catches and routes to
        // error and onError.
        if (result != 0) {
            throw IllegalStateException("sending backup file to user 0 failed")
        }
    }

    private fun success() {
        callback.onSuccess(BackupResult(settingsFilePath = backupFilePath))
    }

    private fun error(e: Exception) {
        // Every branch only logs and differs just in the message prefix; all cases end in onError.
        when (e) {
            is IllegalArgumentException -> {
                history.e(tag, "IllegalArgumentException: ${e.message}")
            }
            is SecurityException -> {
                history.e(tag, "SecurityException: ${e.message}")
            }
            is IOException -> {
                history.e(tag, "IOException: ${e.message}")
            }
            else -> {
                history.e(tag, "Unexpected Exception occurred when settings backup: ${e.message}")
            }
        }
        callback.onError()
    }

    // A target counts as inside the secure folder when it shares the first 14 characters
    // of the cache directory path or lies under the external storage directory.
    private fun withInSecureFolder(targetDirPath: String): Boolean {
        // A target shorter than 14 characters, such as a 2-character path, returns false without
        // either prefix check.
        if (targetDirPath.length >= 14) {
            // Compares only the first 14 characters of the cache directory path, so any target
            // with the same leading segment counts as inside.
            val prefixCacheDir = context.cacheDir.absolutePath.substring(0, 14)
            if (targetDirPath.startsWith(prefixCacheDir) ||
                targetDirPath.startsWith(BackupRestorePath().externalStorageDirectory)) {
                return true
            }
        }
        return false
    }

    override suspend fun startBackup(path: String): Boolean {
        // The preference file lives in this shared_prefs directory, and the zip and .az files are
        // also created there before the move.
        val privateDataDirPath = context.dataDir.absolutePath + "/shared_prefs/"
        // A failure in any step skips the remaining steps and success, so the callback gets
        // exactly one of onSuccess or onError.
        try {
            writeBackupFile()
            encryptBackupFile(privateDataDirPath, sessionKey)
            moveBackupFileTo(privateDataDirPath, path)
            success()
            return true
        } catch (e: Exception) {
            error(e)
        }
        // Reached only after error has run, so false always comes with an onError call.
        return false
    }
}
