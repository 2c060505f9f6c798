/*
 * Runs at boot inside the Secure Folder user to find out whether the app version or the device
 * version has changed since the last stored values, and reacts to each. Both version checks read
 * and update the same "PREF_SECURE_FOLDER" preference, so each one reports a change once and then
 * records the new value. A change to either version triggers onAppChanged from the base class. A
 * device version change also rebuilds cross-profile intent filters and resets several settings. In
 * any other user the receiver disables itself and returns.
 */
package com.samsung.knox.securefolder.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.samsung.knox.securefolder.common.util.CrossIntentSetter
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.PackageUtil
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.preference.Preference
import java.util.concurrent.TimeUnit
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BootCompleteReceiver : AppUpdateBaseReceiver() {
    companion object {
        private const val NOTIFICATION_INSTALLATION_REMINDER_TIP_REQUEST =
            "com.samsung.knox.securefolder.TIP_REQUEST"
        /**
         * 48 hours is 172,800,000 ms, the delay before the installation reminder tip broadcast
         * fires.
         */
        private val ALARM_DURATION = TimeUnit.HOURS.toMillis(48)
    }

    private val packageUtil by inject<PackageUtil>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val deviceUtil by inject<DeviceUtil>()
    /**
     * Keeps the last seen app version and device version strings under separate keys.
     */
    private val versionPreference by inject<Preference>(qualifier = named("PREF_SECURE_FOLDER"))

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        if (!personaManagerUtil.isSecureFolderId(myUserId)) {
            // Outside the Secure Folder user this receiver is not needed
            val packageManagerHelper by inject<PackageManagerHelper>()
            packageManagerHelper.disableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.receivers.BootCompleteReceiver",
                myUserId
            )
            return
        }

        history.d(tag, "onReceive()")

        // Both checks run into separate values before branching, so each stores its new version.
        // An inline "a() || b()" would short-circuit and skip the device version check and its
        // save whenever the app version changed.
        val isSecureFolderVersionChanged = isSecureFolderVersionChanged()
        val isFotaVersionChanged = isFotaVersionChanged()

        if (isSecureFolderVersionChanged || isFotaVersionChanged) {
            onAppChanged()
        }

        if (isFotaVersionChanged) {
            onFotaVersionChanged()
        }

        disableSecureFolderTileServiceInContainer()
        reservateInstallationReminderTip(context)
    }

    private fun isSecureFolderVersionChanged(): Boolean {
        val currVersion = packageUtil.getSecureFolderVersion()
        val prevVersion = versionPreference.getString("APK_VERSION_FOR_APPUPDATE", "")

        history.d(
            tag, "isSecureFolderVersionChanged() : " +
                    "CurrentVersion($currVersion), PrevVersion($prevVersion)"
        )

        // A missing stored value counts as a change, as does one that differs from the current
        // version. Either case saves the current version and returns true, so the next boot with
        // no update returns false.
        return if (prevVersion.isNotEmpty() && currVersion == prevVersion) {
            false
        } else {
            // set latest version
            versionPreference.setString("APK_VERSION_FOR_APPUPDATE", currVersion)

            true
        }
    }

    private fun isFotaVersionChanged(): Boolean {
        val currVersion = deviceUtil.getDeviceVersion()
        val prevVersion = versionPreference.getString("device_version", "")

        history.d(
            tag, "isFotaVersionChanged() : " +
                    "CurrentVersion($currVersion), PrevVersion($prevVersion)"
        )

        // Applies the same rule as the app version check, under the "device_version" key.
        return if (prevVersion.isNotEmpty() && currVersion == prevVersion) {
            // FOTA update is not done
            false
        } else {
            // set latest version
            versionPreference.setString("device_version", currVersion)

            true
        }
    }

    private fun onFotaVersionChanged() {
        val sfwPmWrapper by inject<SfwPmWrapper>()
        // Clears cross-profile intent filters for user 0 and for this user before setFilters adds
        // them again between the same two users.
        sfwPmWrapper.clearCrossProfileIntentFilters(0)
        sfwPmWrapper.clearCrossProfileIntentFilters(myUserId)

        val crossIntentSetter by inject<CrossIntentSetter>()
        crossIntentSetter.setFilters(0, myUserId)

        val dpmUtil by inject<DevicePolicyManagerUtil>()
        dpmUtil.handleContactSearch()

        val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
        sfwSettingsWrapper.putIntForUser("sync_parent_sounds", 1, myUserId, "secure")

        val aiSuggestionPreference by inject<Preference>(qualifier = named("AISuggestion"))
        // Sets the stored launch count in the "AISuggestion" preference back to zero.
        aiSuggestionPreference.setInt("launch_count", 0)
    }

    /**
     * Runs on every boot in the Secure Folder user, whether or not a version changed, and disables
     * the tile service component for this user.
     */
    private fun disableSecureFolderTileServiceInContainer() {
        val packageManagerHelper by inject<PackageManagerHelper>()
        val serviceName = "com.samsung.knox.securefolder.switcher.SecureFolderTile"
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            serviceName,
            myUserId
        )
    }

    private fun reservateInstallationReminderTip(context: Context) {
        val folderPref by inject<Preference>(qualifier = named("folderPref"))
        // The default of true makes the first run schedule the tip. The flag is cleared when the
        // tip request arrives, so a reboot before then, which clears the alarm, schedules it again.
        if (folderPref.getBoolean("firstBoot", true)) {
            setInstallationReminderTipAlarm(context)
        }
    }

    private fun setInstallationReminderTipAlarm(context: Context) {
        // Setting the package limits delivery of the broadcast to this app.
        val intent = get<Intent>().apply {
            action = NOTIFICATION_INSTALLATION_REMINDER_TIP_REQUEST
            `package` = "com.samsung.knox.securefolder"
        }
        // The same request code, action and package give a matching PendingIntent on each call.
        // Scheduling it again therefore replaces the earlier alarm instead of adding a second one.
        val pIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // ELAPSED_REALTIME_WAKEUP trigger times count from boot, so the trigger is the current
        // uptime plus 48 hours, making the alarm fire 48 hours from now.
        get<AlarmManager>().setExact(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + ALARM_DURATION,
            pIntent
        )
    }
}
