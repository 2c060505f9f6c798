package com.samsung.knox.securefolder.common.smartswitch

import android.content.Context
import android.net.Uri

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchBackupDataCheckerImpl : SmartSwitchBackupDataChecker, KoinComponent {
    /**
     * Defines log tag for this class only.
     */
    private val tag = this::class.java.simpleName

    /**
     * Injects [Context] instance.
     */
    private val context by inject<Context>()

    /**
     * Injects [History] instance for storing or retrieving history.
     */
    private val history by inject<History>(qualifier = named("backupRestoreHistory"))

    /**
     * Injects [SettingsWrapper] instance.
     */
    private val settingsWrapper by inject<SettingsWrapper>()

    /**
     * Injects [Preference] instance.
     */
    private val backupRestorePreference by inject<Preference>(named("backup_and_restore_data"))

    /**
     * Injects [DispatcherProvider] instance.
     */
    private val dispatcherProvider by inject<DispatcherProvider>()

    /**
     * Retrieves main user id.
     */
    private val mainUserId: Int by lazy { mainUserIdOf(this) }

    /**
     * Creates an [Uri] instance for main user, using retrieved main user id.
     */
    private val smartSwitchContentProviderUri: Uri by lazy { contentProviderUriOf(this) }

    /**
     * Creates an [Uri] instance for main user, using retrieved main user id.
     */
    private val smartSwitchStatusProviderMainUserUri: Uri by lazy { statusProviderMainUserUriOf(this) }

    /**
     * Creates an [Uri] instance for current user.
     */
    private val smartSwitchStatusProviderUri: Uri by lazy { createSmartSwitchStatusProviderUri() }

    /**
     * Retrieves SmartSwitch previous timeout.
     */
    private val smartSwitchProgressPrevTimeout: Int
        get() {
            // The default matches the "no saved timeout" value, so an unset preference reads as
            // not attached.
            val res = backupRestorePreference.getInt(
                "smart_switch_previous_timeout",
                -10000
            )
            history.i(tag, "getSmartSwitchProgressPrevTimeout() - return[$res]")
            return res
        }

    /**
     * Checks return value for smart switch backup and restore progress.
     * @return true if smart switch backup and restore progress is running, otherwise false.
     */
    private fun isRunningSmartSwitchBackupRestoreProgress(): Boolean {
        // The value -10000 marks "no saved timeout". Any other stored value, including 0 or a
        // negative timeout, counts as a backup or restore still attached. A key that was never
        // written reads back as -10000, so it counts as not attached.
        val isRunning = smartSwitchProgressPrevTimeout != -10000
        history.i(tag, "isRunningSmartSwitchBackupRestoreProgress() - return[$isRunning]")
        return isRunning
    }

    /**
     * Checks if SmartSwitch is running or not.
     * @param isMainUser flag used to check for current user or main user.
     * @return true if SmartSwitch is running, otherwise false.
     */
    private fun isSmartSwitchRunning(isMainUser: Boolean): Boolean {
        var isSyncRunning: Boolean
        try {
            val uri = if (isMainUser) {
                smartSwitchStatusProviderMainUserUri
            } else {
                smartSwitchStatusProviderUri
            }

            val type = context.contentResolver.getType(uri)

            history.i(tag, "isSmartSwitchRunning() - getType($uri) : return[$type]")

            /*
             * Retrieves in-progress status whether SmartSwitch running or not.
             * If type is equal to true, then it means that SmartSwitch is running.
             */
            isSyncRunning = type.equals("TRUE", ignoreCase = true)
        } catch (e: Exception) {
            history.e(tag, "isSmartSwitchRunning() - occur Exception[${e.message}]")
            /*
             * If retrieving status of smart switch goes wrong means, there is no way to check
             * status of smart switch, hence return false in such case.
             */
            isSyncRunning = false
        }
        history.i(tag, "isSmartSwitchRunning() - return[$isSyncRunning]")
        return isSyncRunning
    }

    /**
     * Helper function to reset the smart switch previous timeout preference.
     */
    private fun resetSmartSwitchPreviousTimeout() {
        history.i(tag, "resetSmartSwitchPreviousTimeout()")
        backupRestorePreference.setInt(
            "smart_switch_previous_timeout",
            -10000
        )
    }

    /**
     * Helper function to reset the smart switch start preference.
     */
    private fun resetSmartSwitchStartFlag() {
        history.i(tag, "resetSmartSwitchStartFlag()")
        backupRestorePreference.setBoolean("smart_switch_start", false)
    }

    /**
     * Restores Auto Lock Timeout for [timeOut].
     * @param timeOut value to be updated.
     */
    private fun restoreAutoLockTimeout(timeOut: Int) {
        history.i(tag, "restoreAutoLockTimeout() - timeOut[$timeOut]")

        // Restore auto lock timeout.
        updateAutoLockTimeout(timeOut)

        // The preferences are cleared only after the setting write returns. If that write throws,
        // the saved timeout stays, and a later handleSmartSwitchException call retries the
        // restore.
        resetSmartSwitchPreviousTimeout()
        resetSmartSwitchStartFlag()
    }

    /**
     * Updates auto lock Timeout.
     * @param timeOut value to be updated.
     */
    private fun updateAutoLockTimeout(timeOut: Int) {
        history.i(tag, "updateAutoLockTimeout() - timeOut[$timeOut]")
        // The timeout is written for the calling process's user, not the main user.
        val myUserId = getKoin().get<UserHandleWrapper>().semGetMyUserId()
        settingsWrapper.putIntForUser("knox_screen_off_timeout", timeOut, myUserId, "system")
    }

    /**
     * Retrieves backup data info.
     */
    override fun getBackupDataInfo(): Boolean {
        // The result is true only for a stored value above 0. A missing setting reads as -1, and
        // it gives false, as does 0.
        return (settingsWrapper.getIntForGlobal(
            "smartswitch_data_exist_securefolder",
            -1
        ) > 0)
    }

    /**
     * Makes a call to SmartSwitch to restore data in Secure Folder.
     */
    override suspend fun handleSmartSwitchBackupData() {
        withContext(dispatcherProvider.default) {
            // Failures are only logged. The caller never sees an exception and gets no indication
            // of success.
            try {
                val bundle = context.contentResolver.call(
                    smartSwitchContentProviderUri,
                    "restoreBackupData",
                    "SECURE_FOLDER",
                    null
                )

                history.d(tag, "handleSmartSwitchBackupData bundle [$bundle]")

                // A null bundle ends the call silently, with no result logged.
                if (bundle == null) {
                    return@withContext
                }

                // Bundle.getBoolean gives false when "RESULT" is absent.
                val result = bundle.getBoolean("RESULT")
                history.i(tag, "handleSmartSwitchBackupData result[$result]")
            } catch (exception: Exception) {
                history.e(
                    tag,
                    "Exception occurred while handleSmartSwitchBackupData: ${exception.message}"
                )
            }
        }
    }

    /**
     * Handles exception occurred during smart switch backup and restore process.
     */
    override suspend fun handleSmartSwitchException() {
        withContext(dispatcherProvider.default) {
            val attached = isRunningSmartSwitchBackupRestoreProgress()
            if (!attached) {
                return@withContext
            }
            // The || short-circuits, so the current-user provider is queried only when the
            // main-user provider does not report running. A failed query counts as not running, so
            // errors lead to the timeout being restored.
            var isRunning = isSmartSwitchRunning(true) || isSmartSwitchRunning(false)
            // Return if Smart Switch sync is running
            if (isRunning) {
                return@withContext
            }

            // The getter reads the preference again here instead of reusing the earlier read. It
            // logs a second time.
            restoreAutoLockTimeout(smartSwitchProgressPrevTimeout)
        }
    }

    companion object {

        /**
         * Function to create SmartSwitch [Uri] for current user.
         */
        private fun createSmartSwitchStatusProviderUri() =
            Uri.parse("content://com.sec.android.easyMover.statusProvider/isRunning")

        /**
         * Function to create SmartSwitch content provider [Uri].
         */
        private fun contentProviderUriOf(impl: SmartSwitchBackupDataCheckerImpl) =
            with(impl) {
                // The authority is prefixed with the main user id, so the resolver targets the
                // main user's provider rather than the caller's own user.
                Uri.parse("content://$mainUserId@com.sec.android.easyMover.BnRProvider")
            }

        /**
         * Function to retrieve main user id.
         */
        private fun mainUserIdOf(impl: SmartSwitchBackupDataCheckerImpl) =
            with(impl) {
                // This runs once, through the lazy mainUserId. Both main-user URIs reuse that id
                // for the life of this instance.
                val userManagerWrapper = getKoin().get<UserManagerWrapper>()
                userManagerWrapper.mainUserId
            }

        /**
         * Function to create SmartSwitch [Uri] for main user.
         */
        private fun statusProviderMainUserUriOf(impl: SmartSwitchBackupDataCheckerImpl) =
            with(impl) {
                Uri.parse("content://$mainUserId@com.sec.android.easyMover.statusProvider/isRunning")
            }
    }
}
