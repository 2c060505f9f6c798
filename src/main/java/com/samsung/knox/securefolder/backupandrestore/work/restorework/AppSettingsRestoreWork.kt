/*
 * Restores Secure Folder settings from a backup. startRestore extracts a stored preference archive
 * from the backup path, then restoreDataFromXml reads every entry and restoreSettings sends each
 * one by key to a handler. Each handler writes a system or secure setting, a device policy, or a
 * persona data policy. Name and icon are only buffered in appName and appIcon during that walk and
 * are applied together by restoreSecureFolderCustomize after the loop. The timeout handler checks
 * a stored preference to decide whether to write the setting now or keep the value for later.
 * Caught errors are logged, and the tile listening state is requested afterwards in either case.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.provider.TileCrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

/**
 * path is the backup location handed to extractPreferenceFileFromAz; all other state is injected
 * or built up while one restore runs.
 */
class AppSettingsRestoreWork(private val path: String) :
    RestoreWork,
    KoinComponent {
    private val tag = "AppSettingsRestoreWork"
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()
    private val customizeUtil: CustomizeUtil by inject()
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject()
    private val versionUtil: VersionUtil by inject()
    /**
     * Holds smart_switch_previous_timeout, which is read by getSmartSwitchProgressPrevTimeout and
     * written by setSmartSwitchPreviousTimeout.
     */
    private val backupRestorePreference: Preference by inject(named("backup_and_restore_data"))

    /**
     * An empty string means the backup had no such entry; restoreSecureFolderCustomize turns empty
     * into null before applying.
     */
    private var appName = ""
    private var appIcon = ""

    /**
     * Resolved from UserManagerWrapper on first use. The caller ID and share sheet settings are
     * written for this user, while the other settings use the id returned by semGetMyUserId.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    /**
     * Returns -10000 when the key has never been stored.
     */
    private fun getSmartSwitchProgressPrevTimeout(): Int {
        val res: Int = backupRestorePreference.getInt(
            "smart_switch_previous_timeout",
            -10000
        )
        history.i(tag, "getSmartSwitchProgressPrevTimeout() - return[$res]")
        return res
    }
    /**
     * Checks only that the key is present, so an entry with a null value still counts.
     */
    private fun hasCustomizeIconSOS(oldData: Map<String, *>): Boolean {
        return oldData.filter { (key, _) ->
            key == "pref_secure_folder_icon_s_os"
        }.isNotEmpty()
    }
    // -10000 means no previous timeout is stored, i.e. no Smart Switch restore in progress
    private fun isSmartSwitchProgress(): Boolean {
        return getSmartSwitchProgressPrevTimeout() != -10000
    }
    /**
     * The last argument of putIntForUser picks the settings namespace ("secure" or "system"); the
     * backed-up value is written unchanged.
     */
    private fun restoreAllowBackgroundActivityWhileLocked(allowBackgroundActivityWhileLocked: Int) {
        settingsWrapper.putIntForUser(
            "enable_fbe_lock",
            allowBackgroundActivityWhileLocked,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_ALLOW_BACKGROUND_ACTIVITY_WHILE_LOCKED - value[$allowBackgroundActivityWhileLocked]"
        )
    }

    private fun restoreAutoLockTimeout(scrOffTimeout: Int) {
        settingsWrapper.putIntForUser(
            "knox_screen_off_timeout",
            scrOffTimeout,
            userHandleWrapper.semGetMyUserId(),
            "system"
        )
        history.i(tag, "restoreAutoLockTimeout() - PREF_KEY_SECURE_FOLDER_TIMEOUT : timeOut[$scrOffTimeout]")
    }

    private fun restoreAutomaticData(automaticData: Int) {
        settingsWrapper.putIntForUser(
            "automatic_data_decryption",
            automaticData,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.i(tag, "PREF_KEY_SECURE_FOLDER_AUTOMATIC_DATA - value[$automaticData]")
    }

    private fun restoreCallerIdToShow(permCallerIdToShow: Int) {
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder",
            permCallerIdToShow,
            mainUserId,
            "system"
        )
        // handleContactSearch is called only after the caller ID setting has been written.
        devicePolicyManagerUtil.handleContactSearch()
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW - value[$permCallerIdToShow]")
    }

    /**
     * Both branches forward the same boolean, so the backed-up flag is applied as is.
     */
    private fun restoreClipboardToShow(permClipboardToShow: Boolean) {
        if (permClipboardToShow) {
            devicePolicyManagerUtil.allowShareClipboardDataToMainUser(true)
        } else {
            devicePolicyManagerUtil.allowShareClipboardDataToMainUser(false)
        }
        history.i(tag, "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW - allow[$permClipboardToShow]")
    }

    private suspend fun restoreDataFromXml() {
        // The preference name matches the shared_prefs file deleted at the end of this method.
        val preferences = getKoin().get<Preference>(named("secure.folder.backup.data"))
        var allPreferences = preferences.all()
        // When the S OS icon entry is present, the legacy icon entry is not restored
        if (hasCustomizeIconSOS(allPreferences)) {
            // all() is copied into a mutable map before removing the legacy icon key, so the
            // stored preferences are left untouched.
            allPreferences = allPreferences.toMutableMap()
            allPreferences.remove("pref_secure_folder_icon")
        }
        for ((key, value) in allPreferences) {
            when (value) {
                null -> {
                    history.w(tag, "Entry from restore xml: key[$key], value is null!")
                }
                else -> {
                    // restoreSettings casts values to the type each key expects. A mismatch throws
                    // ClassCastException, which the generic catch in startRestore handles, and
                    // that skips the remaining entries, the customize step and the file deletion.
                    restoreSettings(key, value)
                }
            }
        }
        // Runs after the loop so that name and icon, wherever they appear in the map, are applied
        // in a single changeCustomize call.
        restoreSecureFolderCustomize()
        val dataDir = context.applicationInfo.dataDir
        val filePath = dataDir + File.separator + "shared_prefs/secure.folder.backup.data.xml"
        // The delete result is not checked; this line is reached only when no earlier step threw.
        File(filePath).delete()
    }

    private fun restoreHideContent(permHideSecureFolderContent: Int) {
        settingsWrapper.putIntForUser(
            "notifications_master_activation",
            permHideSecureFolderContent,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.i(tag, "PREF_KEY_SECURE_FOLDER_HIDE_CONTENT - value[$permHideSecureFolderContent]")
    }

    private fun restoreHideSecureFolderTabOnShareSheet(permHideSecureFolderTabOnShareSheet: Int) {
        settingsWrapper.putIntForUser(
            "hide_secure_folder_tab_on_share_sheet",
            permHideSecureFolderTabOnShareSheet,
            mainUserId,
            "secure"
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_HIDE_SECURE_FOLDER_TAB_ON_SHARE_SHEET - value[$permHideSecureFolderTabOnShareSheet]"
        )
    }

    private fun restoreLockScreenNotification(permLockScreenNotification: String) {
        semPersonaManagerWrapper.setRCPDataPolicy(
            "Notifications",
            "knox-sanitize-data-lockscreen",
            permLockScreenNotification
        )
        history.i(tag, "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS - value[$permLockScreenNotification]")
    }

    private fun restoreNotificationPreview(permNotificationPreview: String) {
        // The meaning is inverted: "false" gives 1, and any other string, "true" included, gives
        // 0.
        val permNotificationPreviewPrivacy = if (permNotificationPreview == "false") 1 else 0
        settingsWrapper.putIntForUser(
            "lock_screen_allow_private_notifications",
            permNotificationPreviewPrivacy,
            userHandleWrapper.semGetMyUserId(),
            "secure"
        )
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW - value[$permNotificationPreviewPrivacy]")
    }

    private suspend fun restoreSecureFolderCustomize() {
        // Empty becomes null, so an entry missing from the backup is passed as null rather than as
        // a blank name or icon.
        val name = appName.ifEmpty { null }
        val icon = appIcon.ifEmpty { null }
        customizeUtil.changeCustomize(name, icon)
    }

    /**
     * Both icon keys end up here; when the S OS key exists, the legacy key has already been
     * removed, so only the S OS value is stored.
     */
    private fun restoreSecureFolderIcon(iconValue: String) {
        appIcon = iconValue
        history.i(tag, "PREF_KEY_SECURE_FOLDER_ICON - iconValue[$iconValue]")
    }

    private fun restoreSecureFolderName(name: String) {
        appName = name
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME - name[$name]")
    }

    private fun restoreSecurityTimeOut(backupTimeOut: Int) {
        // When isOverBOS() is true, -2 is mapped to 0 (for example, a backup of -2 restores 0);
        // every other value, such as 300000, passes through unchanged.
        val timeOut = if (versionUtil.isOverBOS() &&
            backupTimeOut == -2
        ) {
            0
        } else backupTimeOut
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_TIMEOUT : timeout[$timeOut], backupTimeOut[$backupTimeOut]"
        )
        // Accepted values run from -2 to 1800000 inclusive; -3 or 1800001 is logged and dropped
        // without writing anything.
        when {
            (timeOut < -2 ||
                timeOut > 1800000) -> {
                history.e(
                    tag,
                    "PREF_KEY_SECURE_FOLDER_TIMEOUT : Knox security timeout[$timeOut], backupTimeOut[$backupTimeOut] can't be restored."
                )
            }
            // While a Smart Switch restore is in progress, the value is kept in the preference for
            // later instead of being written to the system setting now.
            isSmartSwitchProgress() -> {
                setSmartSwitchPreviousTimeout(timeOut)
            }
            else -> {
                restoreAutoLockTimeout(timeOut)
            }
        }
    }

    /**
     * Any key not listed is only logged. A value of the wrong type makes the cast throw, which
     * ends the whole entry loop.
     */
    private fun restoreSettings(key: String, value: Any) {
        when (key) {
            "pref_secure_folder_callerid_to_show" -> {
                restoreCallerIdToShow(value as Int)
            }
            "pref_secure_folder_clipboard_to_show" -> {
                restoreClipboardToShow(value as Boolean)
            }
            "pref_secure_folder_allow_background_activity_locked" -> {
                restoreAllowBackgroundActivityWhileLocked(value as Int)
            }
            "pref_secure_folder_timeout" -> {
                restoreSecurityTimeOut(value as Int)
            }
            "pref_secure_folder_automatic_data" -> {
                restoreAutomaticData(value as Int)
            }
            "pref_secure_folder_show_hide" -> {
                restoreShowHide(value as Int)
            }
            "pref_secure_folder_hide_content" -> {
                restoreHideContent(value as Int)
            }
            "pref_secure_folder_icon" -> {
                restoreSecureFolderIcon(value as String)
            }
            "pref_secure_folder_name" -> {
                restoreSecureFolderName(value as String)
            }
            "pref_secure_folder_icon_s_os" -> {
                restoreSecureFolderIcon(value as String)
            }
            "pref_secure_folder_hide_secure_folder_tab_on_share_sheet" -> {
                restoreHideSecureFolderTabOnShareSheet(value as Int)
            }
            "pref_secure_folder_lockscreen_notifications" -> {
                restoreLockScreenNotification(value as String)
            }
            "pref_secure_folder_notification_preview" -> {
                restoreNotificationPreview(value as String)
            }
            else -> {
                history.e(tag, "restoreSettings() - unknown key[$key], value[$value]")
            }
        }
    }

    /**
     * Only logs the backed-up value; the show/hide setting is not written.
     */
    private fun restoreShowHide(permShowHideApplication: Int) {
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE - value[$permShowHideApplication], don't restore from B OS")
    }

    private fun setSmartSwitchPreviousTimeout(prevTimeOut: Int) {
        history.i(tag, "setSmartSwitchPreviousTimeout() - prevTimeOut[$prevTimeOut]")
        backupRestorePreference.setInt("smart_switch_previous_timeout", prevTimeOut)
    }

    /**
     * Reports no failed items, even when startRestore caught an exception.
     */
    override fun getFailedItems() = emptyList<String>()

    override suspend fun startRestore() {
        history.i(tag, "Executing restore task - path[$path]")
        try{
            // The preference archive is extracted first because restoreDataFromXml reads the
            // preferences it produces.
            backupRestoreFileUtil.extractPreferenceFileFromAz(
                path,
                "",
                "securefoldersettings.zip",
                "securefoldersettings.az"
            )
            restoreDataFromXml()
        } catch (e: SecurityException) {
            history.e(tag, "SecurityException: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException: ${e.message}")
        } catch (e: IOException) {
            history.e(tag, "IOException: ${e.message}")
            // Unlike the other failures, an IOException is also passed to processIOException after
            // logging.
            backupRestoreFileUtil.processIOException(e)
        } catch (e: Exception) {
            history.e(tag, "Unexpected Exception occurred when restoring: ${e.message}")
        }
        // Runs after the try block, so the tile state is requested both after success and after
        // any caught exception.
        tileCrossProfileCaller.requestTileListeningState()
        history.d(tag, "startRestore() - end")
    }
}
