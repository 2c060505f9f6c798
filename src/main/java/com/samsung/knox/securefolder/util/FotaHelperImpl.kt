/*
 * Detects a device firmware version change and runs the follow-up work for it.
 * isFotaVersionChanged reads the version stored in the PREF_SECURE_FOLDER preference into
 * previousDeviceVersion and compares it with the current device version. fotaVersionChanged then
 * saves the current version, clears cross-profile intent filters for the main user and this user,
 * resets a setting and two counters, and runs migrations. The two calls share
 * previousDeviceVersion, so the check must run first on the same instance, or the field stays
 * blank and migrations are skipped.
 */
package com.samsung.knox.securefolder.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.provisioning.util.UserRestrictionHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FotaHelperImpl : KoinComponent, FotaHelper {
    private val tag = "FotaHelperImpl"

    private val history by inject<History>(named("provisioningHistory"))
    private val deviceUtil by inject<DeviceHelper>()
    private val versionPreference by inject<Preference>(named("PREF_SECURE_FOLDER"))
    private val aiSuggestionPreference by inject<Preference>(named("AISuggestion"))
    private val packageManagerWrapper by inject<PackageManagerWrapper>()
    private val devicePolicyManagerUtil by inject<DevicePolicyManagerUtil>()
    private val settingsWrapper by inject<SettingsWrapper>()
    private val samsungAccountUtil by inject<SamsungAccountUtil>()
    private val migrationAutoLockHelper by inject<MigrationAutoLockHelper>()
    private val userRestrictionHelper by inject<UserRestrictionHelper>()
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    /**
     * A null device version is stored and compared as an empty string.
     */
    private val currentDeviceVersion by lazy { deviceUtil.getDeviceVersion() ?: "" }
    private val myUserId by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    /**
     * Filled only by the isVersionChanged getter, so it stays blank until isFotaVersionChanged has
     * been called.
     */
    private var previousDeviceVersion = ""

    override fun fotaVersionChanged() {
        history.i(tag, "fotaVersionChanged()")
        // The new version is written before any migration runs, so if a migration throws, the next
        // check no longer reports a change.
        updateDeviceVersion()
        packageManagerWrapper.clearCrossProfileIntentFilters(mainUserId)
        packageManagerWrapper.clearCrossProfileIntentFilters(myUserId)
        devicePolicyManagerUtil.handleContactSearch()

        settingsWrapper.putIntForUser("sync_parent_sounds", 1, myUserId, "secure")

        // Both AI suggestion counters restart at zero after a version change.
        aiSuggestionPreference.setInt("quickswitch_count", 0)
        aiSuggestionPreference.setInt("immediate_count", 0)

        // Migrations only run when a previous device version was recorded.
        if (!previousDeviceVersion.isBlank()) {
            migrationSamsungAccountData()
            migrationAutoLockSettings()
            applyUserRestrictions()
        }
    }

    private fun applyUserRestrictions() {
        userRestrictionHelper.applyUserRestrictions(true)
    }

    override fun isFotaVersionChanged(): Boolean = isVersionChanged

    private val isVersionChanged: Boolean
        get() {
            previousDeviceVersion = versionPreference.getString("device_version", "")
            history.i(
                tag,
                "isVersionChanged() : " +
                        "CurrentVersion(${currentDeviceVersion}), " +
                        "PrevVersion($previousDeviceVersion)"
            )
            // A missing stored version counts as a change. For example, a stored "" with current
            // "X" returns true, yet fotaVersionChanged then skips the migrations because the
            // previous version is blank.
            return if (previousDeviceVersion.isEmpty()) {
                true
            } else {
                previousDeviceVersion != currentDeviceVersion
            }
        }

    private fun migrationAutoLockSettings() {
        migrationAutoLockHelper.migration()
    }

    private fun migrationSamsungAccountData() {
        samsungAccountUtil.migrationSamsungAccountData()
    }

    private fun updateDeviceVersion() {
        versionPreference.setString("device_version", currentDeviceVersion)
    }

}
