/*
 * Completes provisioning for one user as a fixed sequence of steps on the IO dispatcher. It marks
 * setup complete in that user's secure settings and unlocks the container. It then updates the
 * account, the file-app icon and the shortcut state, and turns on logging with a creation
 * timestamp. Each step is written to the provisioning history. The callback hears of success only
 * after every step returns; an exception from any step leaves run without calling onSuccess.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ShortcutStateHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.salogging.SALoggingConfigurator
import com.samsung.knox.securefolder.common.salogging.SaStatus
import com.samsung.knox.securefolder.common.util.MyFilesProviderHelper
import com.samsung.knox.securefolder.common.wrapper.java.SimpleDateFormatWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupCompleteTask(private val callback: ProvisioningTaskCallback) : ProvisioningTask {
    private val tag = SetupCompleteTask::class.java.simpleName

    /**
     * Koin resolves this lazily under the provisioningHistory qualifier, so it gets the History
     * registered with that name rather than an unqualified binding.
     */
    private val history: History by inject(named("provisioningHistory"))
    private val settingsWrapper: SettingsWrapper by inject()
    private val trustManagerWrapper: TrustManagerWrapper by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val myFilesProviderHelper: MyFilesProviderHelper by inject()
    private val shortcutStateHelper: ShortcutStateHelper by inject()
    private val saLoggingConfigurator: SALoggingConfigurator by inject()
    private val simpleDateFormatWrapper: SimpleDateFormatWrapper by inject()
    private val systemWrapper: SystemWrapper by inject()

    override suspend fun run(userId: Int) {
        // The whole sequence, the success callback included, runs inside this IO context, so the
        // callback is invoked from that dispatcher.
        withContext(dispatcherProvider.io) {
            history.d(tag, "run() : userId ${userId}")
        setupCompleteFlag(userId)
        unlockContainer(userId)
        updateSamsungAccountInfo()
        updateMyFilesIcon()
        enableSecureFolderShortcut()
        enableSaLogging(userId)

        history.d(tag, "setup complete. to securefolder.")
        // this@SetupCompleteTask is required because inside the withContext lambda plain this is
        // the CoroutineScope.
        callback.onSuccess(this@SetupCompleteTask)

        }
    }

    private fun enableSaLogging(userId: Int) {
        history.d(tag, "enableSaLogging()")
        saLoggingConfigurator.registerSettingPref(true)
        // The timestamp comes from the current time at this call, formatted with 24-hour hours and
        // zero-padded fields.
        setLoggingDate(getCreateDate(), userId)
        // Runs only after the preference is registered and the date is stored.
        SaStatus.updateAll(userId)
    }

    private fun enableSecureFolderShortcut() {
        shortcutStateHelper.enableSecureFolderShortcut()
        history.d(tag, "enableSecureFolderShortcut()")
    }

    private fun getCreateDate(): String {
        val date = simpleDateFormatWrapper.getDate(
            "yyyy-MM-dd HH:mm:ss",
            systemWrapper.currentTimeMillis()
        )
        history.d(tag, "getCreateDate() - return[$date]")
        return date
    }

    private fun setLoggingDate(date: String, userId: Int) {
        settingsWrapper.putStringForUser(
            "secure_folder_logging_date",
            date,
            userId,
            "secure"
        )
        history.d(tag, "setLoggingDate() - date[$date]")
    }

    /**
     * Stores 1 under user_setup_complete in the given user's secure namespace; the result is only
     * logged and never checked, so a failed write does not stop the remaining steps.
     */
    private fun setupCompleteFlag(userId: Int) {
        val ret = settingsWrapper.putIntForUser(
            "user_setup_complete", 1, userId, "secure"
        )
        history.d(tag, "setupCompleteFlag() - return[$ret]")
    }

    private fun unlockContainer(userId: Int) {
        trustManagerWrapper.unlockContainer(userId)
        history.d(tag, "unlockContainer()")
    }

    private fun updateMyFilesIcon() {
        myFilesProviderHelper.updateMyFilesIconStatus()
        history.d(tag, "updateMyFilesIconStatus()")
    }

    /**
     * This is the only suspending step, and it inherits the IO context of run.
     */
    private suspend fun updateSamsungAccountInfo() {
        samsungAccountUtil.setContainerSamsungAccount()
        history.d(tag, "updateSamsungAccountInfo()")
    }
}
