/*
 * Gathers Secure Folder settings from the "system" and "secure" settings namespaces and from
 * persona manager policies into a preference store. It then zips the shared_prefs file of that
 * name, encrypts the zip, and moves the encrypted archive into the directory given by the caller.
 * startBackup clears the store and then runs the write, encrypt and move steps in that order,
 * because each step reads the file the step before it left in shared_prefs. Any exception inside
 * these steps is logged and returned as false.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * getKoin is overridden, so every by inject delegate and getKoin().get call here resolves from the
 * global Koin context.
 */
class AppSettingsBackupWork : BackupWork, KoinComponent {
    private val tag: String = AppSettingsBackupWork::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val context: Context by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val backupPreference: Preference by inject(named("secure.folder.backup.data"))
    private val backupRestorePreference: Preference by inject(named("backup_and_restore_data"))
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()

    /**
     * Resolved lazily once per instance. Caller ID, show/hide flag, name, icon and share-sheet tab
     * are read for this user, while the other keys use userId.
     */
    private val mainUserId: Int by lazy { getKoin().get<UserManagerWrapper>().mainUserId }
    private val userId: Int by lazy { userHandleWrapper.semGetMyUserId() }

    override suspend fun startBackup(path: String): Boolean {
        history.d(tag, "startBackup()")

        // Clearing first stops keys from an earlier run from reaching this archive. The call sits
        // outside the try, so an exception here propagates instead of returning false.
        backupPreference.clear()

        // An exception in any step skips the later ones, so a half-written or unencrypted file is
        // never moved.
        try {
            writeBackupPreferenceFile()
            encryptBackupPreferenceFile()
            moveBackupPreferenceFile(path)

        } catch (error: Exception) {
            history.t(error)
            return false
        }

        return true
    }

    private fun writeBackupPreferenceFile() {
        backupSettingData()
        backupRCPDataPolicy()
    }

    private fun backupSettingData() {
        // The stored timeout comes from getAutoLockTimeOut, which may use a value kept by Smart
        // Switch instead of the live setting.
        backupPreference.setIntImmediately("pref_secure_folder_timeout", getAutoLockTimeOut())

        // This three-argument getIntForUser form passes no default, unlike the four-argument calls
        // below.
        val callerId = settingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", mainUserId, "system")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW[$callerId]")
        backupPreference.setIntImmediately("pref_secure_folder_callerid_to_show", callerId)

        val showSecureFolderFlag = settingsWrapper.getIntForUser("hide_secure_folder_flag", 0, mainUserId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE[$showSecureFolderFlag]")
        backupPreference.setIntImmediately("pref_secure_folder_show_hide", showSecureFolderFlag)

        val securefolderName = settingsWrapper.getStringForUser("secure_folder_name", mainUserId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_NAME[$securefolderName]")
        // Null string settings are stored as empty strings, so the preference always holds a
        // String.
        backupPreference.setStringImmediately("pref_secure_folder_name", securefolderName.orEmpty())

        val secureFolderIcon = settingsWrapper.getStringForUser("secure_folder_image_name", mainUserId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_ICON[$secureFolderIcon]")
        backupPreference.setStringImmediately("pref_secure_folder_icon_s_os", secureFolderIcon.orEmpty())

        // Unlike its neighbours, this key is read for the current user rather than the main user.
        val allowBackgroundActivity = settingsWrapper.getIntForUser("enable_fbe_lock", 1, userId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_ALLOW_BACKGROUND_ACTIVITY_WHILE_LOCKED[$allowBackgroundActivity]")
        backupPreference.setIntImmediately("pref_secure_folder_allow_background_activity_locked", allowBackgroundActivity)

        // The value is stored exactly as read under a "hide" key, whatever the local variable name
        // suggests.
        val showSecureFolderTab = settingsWrapper.getIntForUser("hide_secure_folder_tab_on_share_sheet", 1, mainUserId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_SHOW_SECURE_FOLDER_TAB_ON_SHARE_SHEET[$showSecureFolderTab]")
        backupPreference.setIntImmediately("pref_secure_folder_hide_secure_folder_tab_on_share_sheet", showSecureFolderTab)
    }

    private fun getAutoLockTimeoutFromSettings(): Int {
        // Read for the current user, with no explicit default argument.
        val timeOut = settingsWrapper.getIntForUser("knox_screen_off_timeout", userId, "system")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT[$timeOut]")

        return timeOut
    }

    // -10000 means no timeout was saved by a running Smart Switch session
    private fun isSmartSwitchProgress(): Boolean = getSmartSwitchProgressPrevTimeout() != -10000

    private fun getSmartSwitchProgressPrevTimeout(): Int {
        // Both isSmartSwitchProgress and getAutoLockTimeOut call this, so a single backup reads
        // the preference up to twice.
        val timeOut = backupRestorePreference.getInt("smart_switch_previous_timeout", -10000)
        history.d(tag, "getSmartSwitchProgressPrevTimeout() - return[$timeOut]")

        return timeOut
    }

    private fun getAutoLockTimeOut(): Int {
        // Example: if smart_switch_previous_timeout holds 5, the backup stores 5 and never reads
        // knox_screen_off_timeout. If the key is absent, the -10000 fallback makes it read the
        // live setting instead.
        val timeOut = if (isSmartSwitchProgress()) getSmartSwitchProgressPrevTimeout() else getAutoLockTimeoutFromSettings()
        history.d(tag, "getAutoLockTimeOut() - return[$timeOut]")

        return timeOut
    }

    private fun backupRCPDataPolicy() {
        // Stored as the text "true" or "false", not as a Boolean.
        val notiPreview = getLockScreenAllowPrivateNotifications()
        history.d(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW[$notiPreview]")
        backupPreference.setStringImmediately("pref_secure_folder_notification_preview", notiPreview)


        // The policy value is stored unchanged as the string the persona manager returns.
        val isShow = semPersonaManagerWrapper.getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS[$isShow]")
        backupPreference.setStringImmediately("pref_secure_folder_lockscreen_notifications", isShow)

        // Asked for the current user's id. This is the only Boolean entry written to the store.
        val isClipboardToShow = semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(userId)
        history.d(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW[$isClipboardToShow]")
        backupPreference.setBooleanImmediately("pref_secure_folder_clipboard_to_show", isClipboardToShow)

        val notificationsHideContent = settingsWrapper.getIntForUser("notifications_master_activation", userId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_HIDE_CONTENT[$notificationsHideContent]")
        backupPreference.setIntImmediately("pref_secure_folder_hide_content", notificationsHideContent)

        // Stored as the raw integer, with no mapping applied.
        val automaticDataState = settingsWrapper.getIntForUser("automatic_data_decryption", userId, "secure")
        history.d(tag, "PREF_KEY_SECURE_FOLDER_AUTOMATIC_DATA[$automaticDataState]")
        backupPreference.setIntImmediately("pref_secure_folder_automatic_data", automaticDataState)

    }

    private fun getLockScreenAllowPrivateNotifications(): String {
        val value = settingsWrapper.getIntForUser("lock_screen_allow_private_notifications", userId, "secure")
        history.d(tag, "getLockScreenAllowPrivateNotifications - value : $value")

        // Inverts the setting into text: 1 gives "false", and any other value, 0 included, gives
        // "true".
        return if (value == 1) "false" else "true"
    }

    private fun encryptBackupPreferenceFile() {
        history.d(tag, "encryptBackupPreferenceFile()")

        // Both encryption and the move rely on this same shared_prefs directory, with a trailing
        // slash.
        val prefPath = context.dataDir.absolutePath + "/shared_prefs/"

        // Zips the preference file named after the backup store into securefoldersettings.zip in
        // the same directory.
        getKoin().get<ZipUtil>().zipPreferenceFile(
            prefPath,
            "secure.folder.backup.data",
            "securefoldersettings.zip"
        )
        // Turns securefoldersettings.zip into securefoldersettings.az alongside it. The move step
        // looks for that .az name.
        fileUtil.encryptZip(prefPath, "", "securefoldersettings.zip", "securefoldersettings.az")
    }

    private fun moveBackupPreferenceFile(path: String) {
        history.d(tag, "moveBackupPreferenceFile()")

        val prefPath = context.dataDir.absolutePath + "/shared_prefs/"

        // Source and destination keep the same file name; only the directory changes.
        val sourceEncryptedFile = fileUtil.concat(prefPath, "securefoldersettings.az")
        val destinationEncryptedFile = fileUtil.concat(path, "securefoldersettings.az")

        // Any non-zero result from the mover counts as failure. The exception thrown here is
        // caught in startBackup, which then returns false.
        if (fileMover.deleteAndMoveFilesWithinSecureFolder(sourceEncryptedFile, destinationEncryptedFile) != 0) {
            throw IllegalStateException("sending backup file to user 0 failed")
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
