/*
 * Restores Secure Folder settings from a backup. startRestore extracts the archived preference
 * file from path, then reads the multi-process preference store and sends each entry, by key, to a
 * setter. Each setter writes a system or secure setting, a device policy, an RCP policy or the
 * tile hide state. Name and icon entries are only buffered in appName and appIcon, and are applied
 * together through customizeUtil after every entry has been handled, so that step must stay after
 * the loop. The preference XML is then deleted, and tile listening state is requested whether or
 * not the restore succeeded.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.Context
import com.samsung.knox.common.customize.CustomizeUtil
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.provider.TileCrossProfileCaller
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.RCPChangeSynchronizer
import com.samsung.knox.securefolder.common.util.TileStateUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

/**
 * To restore preference(settings) data from backup
 */
class SettingsRestoreWork(private val path: String) : RestoreWork, KoinComponent {
    private val tag = this::class.java.simpleName

    /**
     * Each dependency is resolved from the Koin instance returned by getKoin on first access, with
     * synchronized lazy initialisation.
     */
    private val context: Context by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val history: History by inject(named("backupRestoreHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val settingsWrapper: SettingsWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val userHandleWrapper: UserHandleWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val rcpChangeSynchronizer: RCPChangeSynchronizer by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val customizeUtil: CustomizeUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val tileStateUtil: TileStateUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val tileCrossProfileCaller: TileCrossProfileCaller by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Buffered by restoreSecureFolderName and restoreSecureFolderIcon; an empty string means the
     * backup had no such entry and becomes null in restoreSecureFolderCustomize.
     */
    private var appName = ""
    private var appIcon = ""

    /**
     * True only when the map contains the key "pref_secure_folder_icon_s_os", whatever its value,
     * including null.
     */
    private fun Map<String, *>.hasCustomizeIconSOS() =
        filter { it.key == "pref_secure_folder_icon_s_os" }.isNotEmpty()

    private fun restoreAutomaticData(value: Int) {
        // Written to the calling user's secure table, resolved through semGetMyUserId.
        settingsWrapper.putIntForUser(
            "automatic_data_decryption",
            value,
            userHandleWrapper.semGetMyUserId(),
            "secure",
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_AUTOMATIC_DATA - value[$value]",
        )
    }

    private fun restoreCallerIdToShow(value: Int) {
        // Unlike the other setting writers, this targets user 0 in the system table rather than
        // the calling user; handleContactSearch is then called after the write.
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder",
            value,
            0,
            "system",
        )
        devicePolicyManagerUtil.handleContactSearch()
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW - value[$value]",
        )
    }

    private fun restoreClipboardToShow(allow: Boolean) {
        devicePolicyManagerUtil.allowShareClipboardDataToOwner(allow)
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW - allow[$allow]",
        )
    }

    private suspend fun restoreDataFromXml() {
        // When both icon keys are present, "pref_secure_folder_icon" is dropped so only the _s_os
        // value reaches appIcon, independent of map iteration order; e.g. {icon:"a",
        // icon_s_os:"b"} leaves appIcon = "b".
        val preferenceData = get<Preference>(named("multi.process.secure.folder.backup.data")).all().let {
            if (it.hasCustomizeIconSOS()) {
                it.toMutableMap().apply {
                    remove("pref_secure_folder_icon")
                }.toMap()
            } else {
                it
            }
        }
        // Null values are logged and skipped. A value of the wrong type makes the cast in
        // restoreSettings throw, which propagates to startRestore's generic catch and stops the
        // remaining entries, the customize step and the file deletion.
        preferenceData.forEach { (key, value) ->
            value?.let {
                restoreSettings(key = key, value = value)
            } ?: history.e(tag, "Entry from restore xml: key[$key], value is null!")
        }

        // Must run after the loop because it reads the name and icon buffered by it.
        restoreSecureFolderCustomize()

        // Removes the shared_prefs XML under the app data directory once its entries have been
        // applied.
        val multiProcessRestoreXml = File(context.applicationInfo.dataDir + File.separator + "shared_prefs/secure.folder.backup.data.xml")
        multiProcessRestoreXml.delete()
    }

    private fun restoreHideContent(value: Int) {
        settingsWrapper.putIntForUser(
            "notifications_master_activation",
            value,
            userHandleWrapper.semGetMyUserId(),
            "secure",
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_HIDE_CONTENT - value[$value]",
        )
    }

    private fun restoreLockScreenNotification(value: String) {
        semPersonaManagerWrapper.setRCPDataPolicy(
            "Notifications",
            "knox-sanitize-data-lockscreen",
            value,
        )

        rcpChangeSynchronizer.sendRCPPolicyChangedBroadcast(
            "Notifications",
            "knox-sanitize-data-lockscreen",
            value,
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS - value[$value]",
        )
    }

    private fun restoreNotificationPreview(value: String) {
        // Inverts the flag: "false" becomes 1 and any other string, including "true", becomes 0;
        // the log records the converted integer.
        val modifiedValue = if (value == "false") 1 else 0
        settingsWrapper.putIntForUser(
            "lock_screen_allow_private_notifications",
            modifiedValue,
            userHandleWrapper.semGetMyUserId(),
            "secure",
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW - value[$modifiedValue]",
        )
    }

    private suspend fun restoreSecureFolderCustomize() {
        // Empty buffers become null, so changeCustomize receives null for whichever of name or
        // icon the backup lacked.
        val newAppName = appName.ifEmpty { null }
        val newAppIcon = appIcon.ifEmpty { null }
        customizeUtil.changeCustomize(newAppName, newAppIcon)
    }

    private fun restoreSecureFolderIcon(value: String) {
        appIcon = value
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_ICON - iconValue[$value]",
        )
    }

    private fun restoreSecureFolderName(value: String) {
        appName = value
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_NAME - name[$value]",
        )
    }

    private fun restoreSecurityTimeOut(value: Int) {
        // Accepts -2 up to Int.MAX_VALUE - 1; for example -3 or Int.MAX_VALUE is only logged as an
        // error and no setting is written.
        if (value >= -2 && value < Int.MAX_VALUE) {
            settingsWrapper.putIntForUser(
                "knox_screen_off_timeout",
                value,
                userHandleWrapper.semGetMyUserId(),
                "system",
            )
            history.i(
                tag,
                "PREF_KEY_SECURE_FOLDER_TIMEOUT() - timeOut[$value]",
            )
        } else {
            history.e(
                tag,
                "PREF_KEY_SECURE_FOLDER_TIMEOUT : Knox security timeout[$value] can't be restored.",
            )
        }
    }

    private fun restoreSettings(key: String, value: Any) {
        // Each branch casts the value to the type its setter expects; unmatched keys are logged as
        // errors, not thrown. Both icon keys route to restoreSecureFolderIcon, so the last one
        // processed would win.
        when (key) {
            "pref_secure_folder_callerid_to_show" -> restoreCallerIdToShow(value as Int)
            "pref_secure_folder_clipboard_to_show" -> restoreClipboardToShow(value as Boolean)
            "pref_secure_folder_timeout" -> restoreSecurityTimeOut(value as Int)
            "pref_secure_folder_automatic_data" -> restoreAutomaticData(value as Int)
            "pref_secure_folder_show_hide" -> restoreShowHide(value as Int)
            "pref_secure_folder_hide_content" -> restoreHideContent(value as Int)
            "pref_secure_folder_icon" -> restoreSecureFolderIcon(value as String)
            "pref_secure_folder_name" -> restoreSecureFolderName(value as String)
            "pref_secure_folder_icon_s_os" -> restoreSecureFolderIcon(value as String)
            "pref_secure_folder_lockscreen_notifications" -> {
                // The policy is set first and the same category, key and value are then broadcast
                // through rcpChangeSynchronizer.
                restoreLockScreenNotification(
                    value = value as String,
                )
            }
            "pref_secure_folder_notification_preview" -> restoreNotificationPreview(value as String)
            else -> history.e(tag, "restoreSettings() - unknown key[$key], value[$value]")
        }
    }

    private fun restoreShowHide(value: Int) {
        tileStateUtil.setHideState(value)
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE - value[$value]")
    }

    /**
     * Always empty; failures during restore are recorded only in history.
     */
    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    /**
     * Makes inject and get in this class resolve against the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override suspend fun startRestore() {
        history.i(this.tag, "Executing restore task - path[${this.path}]")
        try {
            // Extracts the settings archive found under path; an exception here skips
            // restoreDataFromXml entirely, while one thrown inside it stops it partway through.
            backupRestoreFileUtil.extractPreferenceFileFromAz(
                this.path,
                "",
                "securefoldersettings.zip",
                "securefoldersettings.az",
            )
            restoreDataFromXml()
        } catch (sE: SecurityException) {
            history.e(this.tag, "SecurityException: ${sE.message}")
        } catch (iAE: IllegalArgumentException) {
            history.e(this.tag, "IllegalArgumentException: ${iAE.message}")
        } catch (ioE: IOException) {
            history.e(this.tag, "IOException: ${ioE.message}")
            // IOExceptions are additionally passed to processIOException after being logged.
            backupRestoreFileUtil.processIOException(ioE)
        } catch (e: Exception) {
            history.e(this.tag, "Unexpected Exception occurred when restoring: ${e.message}")
        }

        // Placed after the try/catch, so it runs both on success and after any caught exception.
        tileCrossProfileCaller.requestTileListeningState()
        history.d(this.tag, "startRestore() - end")
    }
}
