/*
 * Decides whether provisioning may start by running a fixed series of pre-provisioning checkers
 * against one ProvisioningResult. isProvisioningSuccess asks each checker from getAllCheckerList
 * in turn and returns false at the first one that refuses. It calls onPreProvisioningSuccess on
 * the result only when every checker passes. Each check is logged to the history injected under
 * the "provisioningHistory" qualifier.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.AnomalousAccessChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.DOEnabledChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.DeviceOwnedManagedProfileChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.NotEnoughMemoryToCreateContainerChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.PreprovisioningChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.ProvisionedChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.ProvisioningResult
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.preprovisioningchecker.UserSetupCompleteChecker
import org.koin.core.qualifier.named
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreProvisioningHelper : KoinComponent {
    private val tag: String = PreProvisioningHelper::class.simpleName.toString()
    val history: History by inject(named("provisioningHistory"))

    fun isProvisioningSuccess(result: ProvisioningResult): Boolean {
        history.d(tag, "isProvisioningSuccess()")

        // New checker instances are built on every call, and the checkers after a failing one are
        // never asked.
        for (checker in getAllCheckerList()) {
            if (!checker.isPossibleToSetup(result)) return false
        }
        result.onPreProvisioningSuccess()
        return true
    }

    /**
     * The order of this list decides which refusing checker is reached first and so stops the run.
     */
    fun getAllCheckerList(): List<PreprovisioningChecker> {
        return listOf(
            AnomalousAccessChecker(),
            NotEnoughMemoryToCreateContainerChecker(),
            DOEnabledChecker(),
            ProvisionedChecker(),
            UserSetupCompleteChecker(),
            DeviceOwnedManagedProfileChecker()
        )
    }
}
