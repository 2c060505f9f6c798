/*
 * Applies the default setup to a newly created container: it writes per-user settings, then
 * resolves an admin-bound container manager and applies password, container, data-sync,
 * notification and restriction policies through it. run drives the sequence. updateSettings runs
 * first, and its failures are only logged. A failure while looking up the admin or applying any
 * policy sends callback.onError and skips callback.onSuccess. The manager field is shared state:
 * run replaces it before any apply* method reads it.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import android.os.UserManager
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.emtoken.EmTokenHelper
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.provisioning.util.UserRestrictionHelper
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ApplyPolicyTask(
    val creationParams: SfwContainerCreationParams,
    val callback: ProvisioningTaskCallback
) : ProvisioningTask {
    private val tag = "ApplyPolicyTask"
    /**
     * Koin resolves this logger by the "provisioningHistory" qualifier, so its entries go to the
     * provisioning history rather than a default logger.
     */
    private val history: History by inject(named("provisioningHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Unlike the lazy inject fields, get resolves this immediately at construction. run overwrites
     * it with the admin-bound manager before any policy call reads it.
     */
    private var sfwKnoxContainerManager = get<SfwKnoxContainerManager>()

    private val userRestrictionHelper: UserRestrictionHelper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val emTokenHelper: EmTokenHelper by inject()
    /**
     * Resolved on first use inside updateSettings. The caller-ID and hide-tab settings go to this
     * user, not the container.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * All work targets creationParams.getContainerId() rather than the userId argument, and runs on the
     * IO dispatcher from DispatcherProvider.
     */
    override suspend fun run(userId: Int) = withContext(dispatcherProvider.io) {
        val containerId = creationParams.getContainerId()
        val knoxConfigurationName = creationParams.getConfigurationName()
        // Called outside the try block. Its exceptions are caught inside it, so a settings failure
        // never reaches callback.onError.
        updateSettings(containerId)
        history.d(tag, "KnoxConfigurationName: $knoxConfigurationName")

        try {
            // The admin package's UID inside the container is required to obtain a manager that
            // acts as that admin. Any exception here or below ends in onError.
            val adminId = packageManagerWrapper.getPackageUidAsUser(
                creationParams.getAdminParam(),
                containerId
            )
            sfwKnoxContainerManager =
                enterpriseKnoxManagerWrapper.getKnoxContainerManager(adminId, containerId)
            applyDefaultPolicies(containerId)
        } catch (e: Exception) {
            history.t(e)
            callback.onError()
            return@withContext
        }

        callback.onSuccess(this@ApplyPolicyTask)
    }

    /**
     * The steps run in a fixed order, and the first exception stops the rest. Policies already
     * applied are not undone before run reports the error.
     */
    private fun applyDefaultPolicies(userId: Int) {
        history.d(tag, "applyDefaultPolicies() : userId: $userId")

        // Enable biometric authentication for SecureFolder
        sfwKnoxContainerManager.getPasswordPolicy().setBiometricAuthenticationEnabled(
            3,
            true
        )

        // Apply default SFW configuration
        applyDefaultContainerConfigurationPolicy()

        // Apply default SFW RCP configuration
        history.d(tag, "Applying RCP Policies")
        applyDefaultRCPPolicy()
        applyLockScreenAllowPrivateNotifications()
        applyUserRestrictions()
        applyDisallowDebuggingFeatures()
    }

    /**
     * Each setter runs on the policy object inside apply. The assignment only keeps that same
     * object.
     */
    private fun applyDefaultContainerConfigurationPolicy() {
        history.i(tag, "applyContainerConfigurationPolicy()")
        val containerConfigurationPolicy =
            sfwKnoxContainerManager.getContainerConfigurationPolicy().apply {
                // Disable external storage for SecureFolder
                enableExternalStorage(false)
                // The NFC result is only logged. A false value does not stop the remaining
                // settings.
                val result = enableNFC(true, null)
                history.d(tag, "NFC for SecureFolder $result")

                // disable Remote control
                allowRemoteControl(false)

                // disabled Contacts Sharing
                setContactsSharingEnabled(false)
            }
    }

    private fun applyDefaultRCPPolicy() {
        // The same three names are used for import, export and sanitize. Each call sets that
        // single data-sync property for all three names.
        val copySystemPackageList = listOf("Contacts", "Calendar", "Notifications")
        sfwKnoxContainerManager.getRCPPolicy().apply {
            setAllowChangeDataSyncPolicy(
                copySystemPackageList,
                "knox-import-data", true
            )
            setAllowChangeDataSyncPolicy(
                copySystemPackageList,
                "knox-export-data", true
            )
            setAllowChangeDataSyncPolicy(
                copySystemPackageList,
                KNOX_SANITIZE_DATA, true
            )
        }
        // These two sanitize properties are set only for Notifications, and their value is the
        // string "true", not a Boolean. This second path goes through the cross-profile caller
        // instead of the RCP policy object.
        crossProfileCaller.apply {
            setRCPDataPolicy(
                "Notifications", KNOX_SANITIZE_DATA,
                "true"
            )
            setRCPDataPolicy(
                "Notifications", KNOX_SANITIZE_DATA_LOCKSCREEN,
                "true"
            )
        }
    }

    private fun applyDisallowDebuggingFeatures() {
        // The restriction is set only when the build is a user build and no EM token is enabled.
        // For example, isUserBuild true and isEmTokenEnabled false sets it. Because of
        // short-circuiting, a non-user build returns before the token check runs or logs.
        if (!isUserBuild() || isEmTokenEnabled()) return
        crossProfileCaller.setUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES)
    }

    private fun applyLockScreenAllowPrivateNotifications() {
        crossProfileCaller.setDefaultLockScreenAllowPrivateNotifications()
    }

    private fun applyUserRestrictions() {
        userRestrictionHelper.applyUserRestrictions(false)
    }

    /**
     * Wraps the helper call only to log its result in the provisioning history.
     */
    private fun isEmTokenEnabled(): Boolean {
        val isEmTokenEnabled = emTokenHelper.isEmTokenEnabled()
        history.i(tag, "isEmTokenEnabled() - return [$isEmTokenEnabled]")
        return isEmTokenEnabled
    }

    private fun isUserBuild(): Boolean {
        val isUserBuild = semSystemPropertiesUtil.isUserBuild()
        history.d(tag, "isUserBuild() - return[$isUserBuild]")
        return isUserBuild
    }

    /**
     * Writes run one after another. An exception leaves earlier writes in place, skips the later
     * ones, and is only logged.
     */
    private fun updateSettings(userId: Int) {
        try {
            // Copies the secure setting visible to this process, defaulting to 1 when absent, into
            // the container user.
            val icon = settingsWrapper.getIntForSecure(BADGE_APP_ICON_TYPE, 1)
            settingsWrapper.putIntForUser(BADGE_APP_ICON_TYPE, icon, userId, SETTINGS_TYPE_SECURE)
            val enableIcon = settingsWrapper.getIntForSecure(NOTIFICATION_BADGING, 1)
            settingsWrapper.putIntForUser(NOTIFICATION_BADGING, enableIcon, userId, SETTINGS_TYPE_SECURE)
            // The screen-off timeout is written as 0 before refreshLockTimer, so the refresh sees
            // the new value.
            settingsWrapper.putIntForUser(SCREEN_OFF_TIMEOUT, 0, userId, SETTINGS_TYPE_SYSTEM)

            personaManagerUtil.refreshLockTimer(userId)

            // for folder style
            settingsWrapper.putStringForUser(
                KNOX_SETTINGS_KNOX_STYLE, KNOX_STYLE_FOLDER_VALUE,
                userId, SETTINGS_TYPE_SYSTEM
            )

            // for caller ID on the main user
            settingsWrapper.putIntForUser(
                CALLER_ID_TO_SHOW_SESSION, KNOX_CALLER_ID_SHOW_MYSELF,
                mainUserId, SETTINGS_TYPE_SYSTEM
            )

            // for syncing sounds with the parent user
            settingsWrapper.putIntForUser(SYNC_PARENT_SOUNDS, 1, userId, SETTINGS_TYPE_SECURE)

            // Written as 1 to the container's secure settings. No other code here reads it back.
            settingsWrapper.putIntForUser(AUTOMATIC_DATA_DECRYPTION, 1, userId, SETTINGS_TYPE_SECURE)

            // for notification master on/off
            settingsWrapper.putIntForUser(
                NOTIFICATIONS_MASTER_ACTIVATION,
                0,
                userId,
                SETTINGS_TYPE_SECURE
            )

            // for hide secure folder tab on share
            settingsWrapper.putIntForUser(
                HIDE_SECURE_TAB,
                1,
                mainUserId,
                SETTINGS_TYPE_SECURE
            )
        } catch (e: Exception) {
            // history.e records only the message, and history.t records the throwable itself.
            history.e(tag, "updateSettings() error : ${e.message}")
            history.t(e)
        }
    }

    /**
     * Setting keys passed straight to SettingsWrapper. The SETTINGS_TYPE values pick the secure or
     * system table for each write.
     */
    companion object {
        private const val CALLER_ID_TO_SHOW_SESSION = "caller_id_to_show_Secure Folder"
        private const val BADGE_APP_ICON_TYPE = "badge_app_icon_type"
        private const val NOTIFICATION_BADGING = "notification_badging"
        private const val SCREEN_OFF_TIMEOUT = "knox_screen_off_timeout"
        private const val KNOX_SETTINGS_KNOX_STYLE = "KNOX_SETTINGS_KNOX_STYLE"
        private const val SYNC_PARENT_SOUNDS = "sync_parent_sounds"
        private const val AUTOMATIC_DATA_DECRYPTION = "automatic_data_decryption"
        private const val NOTIFICATIONS_MASTER_ACTIVATION = "notifications_master_activation"
        private const val HIDE_SECURE_TAB = "hide_secure_folder_tab_on_share_sheet"

        private const val SETTINGS_TYPE_SECURE = "secure"
        private const val SETTINGS_TYPE_SYSTEM = "system"

        private const val KNOX_STYLE_FOLDER_VALUE = "FOLDER"
        /**
         * Written to the main user's system settings under CALLER_ID_TO_SHOW_SESSION.
         */
        private const val KNOX_CALLER_ID_SHOW_MYSELF = 0
        /**
         * Shared by the RCP policy call and the cross-profile call, so both paths target the same
         * property name.
         */
        private const val KNOX_SANITIZE_DATA = "knox-sanitize-data"
        private const val KNOX_SANITIZE_DATA_LOCKSCREEN = "knox-sanitize-data-lockscreen"
    }
}
