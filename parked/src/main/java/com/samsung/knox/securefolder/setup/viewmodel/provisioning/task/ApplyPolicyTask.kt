/*
 * Prepares a newly provisioned container user: it copies badge settings into it, then gets a
 * container manager for the admin package's uid in that container and applies default password,
 * configuration, data-sync and user-restriction policies. run drives the steps in that order and
 * reports the outcome through the callback. Settings errors are only logged. An exception from the
 * uid lookup, the manager lookup or any policy call calls onError instead of onSuccess. The
 * manager field is reassigned in run, so the policy helpers that read it must run only after that
 * assignment.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import android.os.UserManager
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ApplyPolicyTask(
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback,
) : AbstractProvisioningTask() {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val sfwPmWrapper: SfwPmWrapper by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * Starts as the instance that get() resolves, and run replaces it with the manager bound to
     * the container owner's uid; getPasswordPolicy, getRCPPolicy and
     * getContainerConfigurationPolicy all read the replaced value.
     */
    private var sfwKnoxContainerManager: SfwKnoxContainerManager = get()

    override fun run(userId: Int) {
        val containerId = creationParams.containerId
        val knoxConfigurationName = creationParams.configurationName
        // updateSettings catches its own exceptions, so a failed settings write neither stops the
        // policies below nor triggers onError.
        updateSettings(containerId)
        history.d(tag, "KnoxConfigurationName: $knoxConfigurationName")
        try {
            // The uid of the admin package as installed in the container user, which scopes the
            // container manager fetched next.
            val knoxContainerOwnerUid: Int =
                sfwPmWrapper.getPackageUidAsUser(creationParams.adminParam, containerId)
            sfwKnoxContainerManager =
                enterpriseKnoxManagerWrapper.getKnoxContainerManager(
                    knoxContainerOwnerUid,
                    containerId,
                )
            applyDefaultPolicies(containerId)
        } catch (e: Exception) {
            history.t(e)
            callback.onError()
            return
        }
        history.d(tag, "Done")
        callback.onSuccess()
    }

    private fun applyDefaultPolicies(containerUserId: Int) {
        history.d(tag, "applyDefaultPolicies() : userId: $containerUserId")
        val passwordPolicy = sfwKnoxContainerManager.getPasswordPolicy()
        passwordPolicy.setBiometricAuthenticationEnabled(
            3,
            true,
        )
        // The order is password, then configuration, then data-sync, then restrictions; an
        // exception in any step skips every later one.
        applyDefaultContainerConfigurationPolicy()
        history.d(tag, "Applying RCP Policies")
        applyDefaultRCPPolicy()
        applyRestrictions()
    }

    private fun applyRestrictions() {
        applyDisallowCrossProfileCopyPaste()
        clearDisallowInstallUnknownSources()
        clearDisallowBluetoothSharing()
        applyDisallowOutgoingBeam()
        applyCrossProfileContactsSearchDisabled()
        // The debugging restriction is set only when the build is not an eng build; the other four
        // restrictions are applied on every build.
        if (!semSystemPropertiesUtil.isEngBuild) {
            applyDisallowDebuggingFeatures()
        }
    }

    private fun applyDisallowCrossProfileCopyPaste() {
        crossProfileCaller.setUserRestriction(
            UserManager.DISALLOW_CROSS_PROFILE_COPY_PASTE,
        )
    }

    private fun clearDisallowInstallUnknownSources() {
        crossProfileCaller.clearUserRestriction(
            UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES,
        )
    }

    private fun clearDisallowBluetoothSharing() {
        crossProfileCaller.clearUserRestriction(
            UserManager.DISALLOW_BLUETOOTH_SHARING,
        )
    }

    private fun applyDisallowOutgoingBeam() {
        crossProfileCaller.setUserRestriction(
            UserManager.DISALLOW_OUTGOING_BEAM,
        )
    }

    private fun applyCrossProfileContactsSearchDisabled() {
        crossProfileCaller.setCrossProfileContactsSearchDisabled(true)
    }

    private fun applyDefaultRCPPolicy() {
        val sfwRCPPolicy = sfwKnoxContainerManager.getRCPPolicy()
        // The same three names go to all three setAllowChangeDataSyncPolicy calls, which allow
        // changing the import, export and sanitize sync policies for each of them.
        val packageIds = listOf("Contacts", "Calendar", "Notifications")
        sfwRCPPolicy.setAllowChangeDataSyncPolicy(
            packageIds,
            "knox-import-data",
            true,
        )
        sfwRCPPolicy.setAllowChangeDataSyncPolicy(
            packageIds,
            "knox-export-data",
            true,
        )
        sfwRCPPolicy.setAllowChangeDataSyncPolicy(
            packageIds,
            "knox-sanitize-data",
            true,
        )
        // Unlike the boolean calls on the policy above, these set the Notifications data policies
        // through crossProfileCaller, with the value passed as the string "true".
        crossProfileCaller.setRCPDataPolicy(
            "Notifications",
            "knox-sanitize-data",
            "true",
        )
        crossProfileCaller
            .setRCPDataPolicy(
                "Notifications",
                "knox-sanitize-data-lockscreen",
                "true",
            )
    }

    private fun applyDisallowDebuggingFeatures() {
        crossProfileCaller.setUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES)
    }

    private fun applyDefaultContainerConfigurationPolicy() {
        history.i(tag, "applyContainerConfigurationPolicy()")
        val configurationPolicy = sfwKnoxContainerManager.getContainerConfigurationPolicy()
        configurationPolicy.enableExternalStorage(false)
        // The NFC result is only logged; a failure here does not stop the remaining configuration
        // calls.
        val nfcResult = configurationPolicy.enableNFC(true, null)
        history.d(tag, "NFC for SecureFolder $nfcResult")
        configurationPolicy.allowRemoteControl(false)
        configurationPolicy.setContactsSharingEnabled(false)
    }

    private fun updateSettings(containerId: Int) {
        try {
            // The value read for the calling user, or the default 1 passed here, is written into
            // the container's secure settings. For example, a value of 0 for the caller gives 0 in
            // the container.
            var setting =
                sfwSettingsWrapper.getIntForSecure(
                    "badge_app_icon_type",
                    1,
                )
            sfwSettingsWrapper.putIntForUser(
                "badge_app_icon_type",
                setting,
                containerId,
                "secure",
            )
            setting = sfwSettingsWrapper.getIntForSecure("notification_badging", 1)
            sfwSettingsWrapper.putIntForUser(
                "notification_badging",
                setting,
                containerId,
                "secure",
            )
            // Writes a screen-off timeout of 0 for the container; refreshLockTimer is called on
            // the next line, after the write.
            sfwSettingsWrapper.putIntForUser("knox_screen_off_timeout", 0, containerId, "system")
            personaManagerUtil.refreshLockTimer(containerId)
            sfwSettingsWrapper.putStringForUser(
                "KNOX_SETTINGS_KNOX_STYLE",
                "FOLDER",
                containerId,
                "system",
            )
            // This write goes to user 0, not to containerId, so it changes a system setting
            // outside the container.
            sfwSettingsWrapper.putIntForUser(
                "caller_id_to_show_Secure Folder",
                0,
                0,
                "system",
            )
            sfwSettingsWrapper.putIntForUser("sync_parent_sounds", 1, containerId, "secure")
        } catch (e: Exception) {
            history.e(tag, "updateSettings() error : ${e.message}")
            history.t(e)
        }
    }
}
