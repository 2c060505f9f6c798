/*
 * Finishes provisioning for one user by running a fixed sequence of steps and then reporting
 * success. Each dependency is resolved lazily through Koin the first time it is used. Inside run,
 * the order is: log, set intent filters, write the setup flag, unlock the container, set the
 * account, log again, enable the shortcut, and finally notify the callback.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.util.CrossIntentSetter
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.ShortcutStateUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SetupCompleteTask(
    val creationParams: SfwContainerCreationParams,
    val callback: AbstractProvisioningTask.Callback
) : AbstractProvisioningTask(), KoinComponent {

    private val tag = javaClass.simpleName

    /**
     * Uses the History instance bound under the name "provisioningHistory", so entries land in
     * that log and not in an unqualified History.
     */
    private val history by inject<History>(named("provisioningHistory"))

    private val crossIntentSetter: CrossIntentSetter by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    private val sfwTrustManagerWrapper: SfwTrustManagerWrapper by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()

    override fun run(userId: Int) {
        history.d(tag, "run() : userId $userId")
        crossIntentSetter.setFilters(0, userId)
        // Writes 1 to "user_setup_complete" in the "secure" table for this userId only, so the
        // flag is kept per user.
        sfwSettingsWrapper.putIntForUser("user_setup_complete", 1, userId, "secure")
        sfwTrustManagerWrapper.unlockContainer(userId)
        samsungAccountUtil.setContainerSamsungAccount()
        history.d(tag, "setup complete. to securefolder.")

        // Because this is a local delegate, it is resolved only here, after the setup steps have
        // finished.
        val shortcutStateUtil: ShortcutStateUtil by inject()
        shortcutStateUtil.enableSecureFolderShortcut()
        // Runs only if every earlier call returns without throwing, since run has no failure path.
        callback.onSuccess()
    }
}
