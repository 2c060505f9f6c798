/*
 * Restores the Secure Folder's Samsung account link when the conditions allow it, working
 * asynchronously. run checks, in order, that Secure Folder exists, that no account is stored in
 * settings, that a Samsung account is registered and that a GUID is stored. Only when all of these
 * hold does it ask SemsManager for the cached GUID, inside a coroutine. SemsManager receives this
 * task as its callback, so the answer comes back through onResponseGuid or onFailedGuidRequest. A
 * matching GUID then leads to writing the Secure Folder account, again inside a coroutine.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.provisioning.helper.GuidHelper
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.provisioning.helper.SemsManager
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class StartSamsungAccountRecovery : SwitcherTask, KoinComponent, SamsungAccountTaskCallback {

    private val tag = "StartSamsungAccountRecovery"

    private val history: History by inject(named("provisioningHistory"))

    /**
     * Injection parameters of [SemsManager]: this task is passed to it.
     */
    private fun semsManagerParameters(recovery: StartSamsungAccountRecovery) = parametersOf(
            recovery
    )

    /**
     * Koin's inject is lazy, so the SemsManager is built on first use in requestCachedGuid, with
     * this instance as its parameter.
     */
    private val semsManager:SemsManager by inject { semsManagerParameters(this) }
    private val personaManagerUtil:PersonaManagerUtil by inject()
    private val samsungAccountChecker: SamsungAccountChecker by inject()
    private val samsungAccountUtil:SamsungAccountUtil by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val guidHelper: GuidHelper by inject()
    private val secureString: SecureString by inject()

    // Check if no GUID is stored
    private fun isNoGUIDStored(): Boolean {
        return !(guidHelper.isStored())
    }

    // Check if no Samsung Account is registered
    private fun isNoSamsungAccountInAccountManager(): Boolean {
        return !samsungAccountChecker.haveSamsungAccount()
    }

    // Check if Secure Folder doesn't exist
    private fun isNotSecureFolderCreatedYet(): Boolean {
        return !personaManagerUtil.isSecureFolderExists()
    }

    // Check if a non-empty Samsung account is stored in settings
    private fun isValidSamsungAccountStoredInSettings(): Boolean {
        val account = samsungAccountUtil.containerSamsungAccount
        val result = account.isNotEmpty()
        // The account value is passed through replaceSecureString before it is logged, so the raw
        // value does not appear in the log.
        history.i(tag, "isValidSamsungAccountStoredInSettings() account[" +
                secureString.replaceSecureString(account) + "] returns[" + result + "]")
        return result
    }

    override fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction):
            Boolean{

        // The when takes only the first true branch, so order matters. For example, when Secure
        // Folder is missing, none of the account or GUID checks run. A filled settings account
        // also stops the flow before the account manager check.
        when {
            isNotSecureFolderCreatedYet() -> {
                // Secure Folder must exist
                history.i(tag, "run failed. There is no SecureFolder")
            }

            isValidSamsungAccountStoredInSettings() -> {
                // Valid Samsung Account is already in settings
                history.i(tag, "run failed. There is valid Samsung account in settings already")
            }

            isNoSamsungAccountInAccountManager() -> {
                // Samsung Account must exist
                history.i(tag, "run failed. There is no Samsung account")
            }

            isNoGUIDStored() -> {
                // GUID must exist
                history.i(tag, "run failed. There is no Samsung Account GUID stored")
            }

            else -> {
                // Start Samsung Account recovery
                requestCachedGuid()
            }
        }
        // Returns true in every branch, including those logged as failed. The outcome of the
        // recovery arrives later through the callbacks and never changes this value.
        return true
    }

    private fun requestCachedGuid() {
        // launch returns at once, so run does not wait for the GUID request to finish.
        coroutineScope.launch {
            history.i(tag, "requestCachedGuid()")
            semsManager.requestCachedGuid()
        }
    }

    private fun setSecureFolderSamsungAccount() {
        coroutineScope.launch {
            history.i(tag, "setSecureFolderSamsungAccount()")
            samsungAccountUtil.setSecureFolderSamsungAccount()
        }
    }

    override fun onFailedGuidRequest() {
        history.w(tag, "onFailedGuidRequest()")
    }

    override fun onResponseGuid(guid: String?) {
        // Only a GUID that guidHelper reports as the same leads to writing the account. The guid
        // may be null and is handed to isSameGuid unchanged. On a mismatch, the code only logs and
        // makes no retry.
        if (guidHelper.isSameGuid(guid)) {
            setSecureFolderSamsungAccount()
        } else {
            history.i(tag, "run failed. Samsung Account GUID is not same")
        }
    }
}
