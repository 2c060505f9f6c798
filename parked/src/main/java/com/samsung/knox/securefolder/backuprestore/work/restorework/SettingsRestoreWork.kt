/*
 * Restores settings from a backup: it extracts a settings archive from the given path, reads a
 * preference store, and applies each known entry to a policy, a system setting or a pending name
 * or icon. startRestore runs the extraction and then restoreDataFromXml, which passes each entry
 * through restoreSettings, then applies the collected name and icon together through
 * customizeUtil, and finally deletes the shared_prefs XML file. appName and appIcon are filled
 * during the entry loop and read only after it, so customization must come last. Failures are
 * logged rather than rethrown.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.Context
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPChangeSynchronizer
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.CustomizeUtil
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

class SettingsRestoreWork(
    private val path: String
) : RestoreWork, KoinComponent {

    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val sfwPpmWrapper: SfwPpmWrapper by inject()
    private val devicePolicyManagerUtil: DevicePolicyManagerUtil by inject()
    private val rcpChangeSynchronizer: RCPChangeSynchronizer by inject()
    private val customizeUtil: CustomizeUtil by inject()

    /**
     * Empty means no entry was restored; restoreSecureFolderCustomize turns an empty value into
     * null before handing it on.
     */
    private var appName = ""
    private var appIcon = ""

    /**
     * Always empty: failures are only written to history, never reported per item.
     */
    override fun getFailedItems() = emptyList<String>()

    override suspend fun startRestore() {
        history.d(tag, "Executing restore task - path[$path]")

        // Any failure here, whether in extraction or while applying entries, skips every later
        // step, including customization and file deletion. Only IOException is also passed to
        // processIOException. The specific handlers must stay above the general Exception handler.
        try {
            backupRestoreFileUtil.extractPreferenceFileFromAz(
                path = path,
                aesKeyFileName = "",
                zipFileName = "securefoldersettings.zip",
                azFileName = "securefoldersettings.az"
            )

            restoreDataFromXml()
        } catch (e: SecurityException) {
            history.e(tag, "SecurityException: ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException: ${e.message}")
        } catch (e: IOException) {
            history.e(tag, "IOException: ${e.message}")
            backupRestoreFileUtil.processIOException(e)
        } catch (e: Exception) {
            history.e(tag, "Unexpected Exception occurred when restoring: ${e.message}")
        }

        history.d(tag, "startRestore() - end")
    }

    private suspend fun restoreDataFromXml() {
        val preference: Preference = get(
            named("multi.process.secure.folder.backup.data")
        )
        // Reads a snapshot of every stored entry, with values of mixed types, which
        // restoreSettings casts per key.
        val originalPreferenceData = preference.all()

        // When the S OS icon entry is present, the older icon entry is skipped
        val preferenceData = if (hasCustomizeIconSOS(originalPreferenceData)) {
            originalPreferenceData.minus("pref_secure_folder_icon")
        } else {
            originalPreferenceData
        }

        preferenceData.entries.forEach {
            val key = it.key
            val value = it.value

            // restoreSettings takes a non-null value, so null entries are logged and skipped, and
            // the loop goes on.
            if (value == null) {
                history.e(tag, "Entry from restore xml: key[$key], value is null!")
                return@forEach
            }

            restoreSettings(key, value)
        }
        // Runs after the loop so that the name and icon are passed in one call; if neither key was
        // present, both arguments are null.
        restoreSecureFolderCustomize()

        val xmlFile = File(
            "${context.applicationInfo.dataDir}${File.separator}" +
                    "shared_prefs/secure.folder.backup.data.xml"
        )
        // The result of delete is ignored, and this line is reached only when no earlier step
        // threw.
        xmlFile.delete()
    }

    /**
     * Returns true whenever the key exists, even when its value is null, so the older icon entry
     * is then dropped either way.
     */
    private fun hasCustomizeIconSOS(originalPreferenceData: Map<String, *>): Boolean{
        val excludeList = HashMap<String, Any?>()
        originalPreferenceData.forEach{
            if (it.key == "pref_secure_folder_icon_s_os") {
                excludeList[it.key] = it.value
            }
        }
        return excludeList.isNotEmpty()
    }

    private fun restoreSettings(key: String, value: Any) {
        // Each cast assumes the stored type. A mismatch, such as a String under
        // pref_secure_folder_timeout, throws ClassCastException, which startRestore's general
        // handler catches, so the remaining entries are not applied.
        when (key) {
            "pref_secure_folder_name" ->
                this.restoreSecureFolderName(value as String)

            "pref_secure_folder_icon" ->
                this.restoreSecureFolderIcon(value as String)

            "pref_secure_folder_notification_preview" ->
                this.restoreNotificationPreview(value as String)

            "pref_secure_folder_lockscreen_notifications" ->
                this.restoreLockScreenNotification(value as String)

            "pref_secure_folder_timeout" ->
                this.restoreSecurityTimeOut(value as Int)

            "pref_secure_folder_show_hide" ->
                this.restoreShowHide(value as Int)

            "pref_secure_folder_clipboard_to_show" ->
                this.restoreClipboardToShow(value as Boolean)

            "pref_secure_folder_callerid_to_show" ->
                this.restoreCallerIdToShow(value as Int)

            "pref_secure_folder_icon_s_os" ->
                this.restoreSecureFolderIcon(value as String)

            else ->
                history.e(tag, "restoreSettings() - unknown key[$key], value[$value]")
        }
    }

    private fun restoreClipboardToShow(allow: Boolean) {
        devicePolicyManagerUtil.allowShareClipboardDataToOwner(allow)
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW - allow[$allow]"
        )
    }

    private fun restoreLockScreenNotification(value: String) {
        // The policy is written first and then the broadcast repeats the same three arguments, so
        // listeners are told about the value that was just stored.
        sfwPpmWrapper.setRCPDataPolicy(
            "Notifications",
            "knox-sanitize-data-lockscreen",
            value
        )

        rcpChangeSynchronizer.sendRCPPolicyChangedBroadcast(
            "Notifications",
            "knox-sanitize-data-lockscreen",
            value
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS - value[$value]"
        )
    }

    private fun restoreNotificationPreview(value: String) {
        sfwPpmWrapper.setRCPDataPolicy(
            "Notifications",
            "knox-sanitize-data",
            value
        )

        rcpChangeSynchronizer.sendRCPPolicyChangedBroadcast(
            "Notifications",
            "knox-sanitize-data",
            value
        )
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW - value[$value]"
        )
    }

    private fun restoreCallerIdToShow(value: Int) {
        // Written for user 0 in the system namespace, whereas the timeout uses the current user's
        // id.
        sfwSettingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder",
            value,
            0,
            "system"
        )
        // Called after the caller-id value is stored, on every restore of this key, whatever the
        // value.
        devicePolicyManagerUtil.handleContactSearch()
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW - value[$value]"
        )
    }

    private fun restoreSecurityTimeOut(timeOut: Int) {
        // Accepts -2 through Int.MAX_VALUE - 1. For example, -2 and 0 are stored, while -3 or
        // Int.MAX_VALUE are only logged as errors.
        if (timeOut in -2 until Int.MAX_VALUE) {
            sfwSettingsWrapper.putIntForUser(
                "knox_screen_off_timeout", timeOut,
                userHandleWrapper.semGetMyUserId(), "system"
            )
            history.i(tag, "PREF_KEY_SECURE_FOLDER_TIMEOUT() - timeOut[$timeOut]")
        } else {
            history.e(
                tag,
                "PREF_KEY_SECURE_FOLDER_TIMEOUT : Knox security timeout[$timeOut] can't be restored.")
        }
    }

    private fun restoreShowHide(value: Int) {
        // Written for user 0, but in the secure namespace rather than the system one.
        sfwSettingsWrapper.putIntForUser(
            "hide_secure_folder_flag",
            value, 0,
            "secure"
        )
        history.i(tag, "PREF_KEY_SECURE_FOLDER_SHOW_HIDE - value[$value]")
    }

    private fun restoreSecureFolderName(name: String) {
        // Only recorded here; it takes effect in restoreSecureFolderCustomize after all entries
        // are processed.
        this.appName = name
        history.i(tag, "PREF_KEY_SECURE_FOLDER_NAME - name[$name]")
    }

    private fun restoreSecureFolderIcon(iconValue: String) {
        this.appIcon = iconValue
        history.i(
            tag,
            "PREF_KEY_SECURE_FOLDER_ICON - iconValue[$iconValue]"
        )
    }

    private suspend fun restoreSecureFolderCustomize() {
        // ifEmpty maps an unrestored "" to null, so an absent name or icon is passed as null
        // rather than as an empty string.
        customizeUtil.changeCustomize(appName.ifEmpty { null }, appIcon.ifEmpty { null })
    }
}
