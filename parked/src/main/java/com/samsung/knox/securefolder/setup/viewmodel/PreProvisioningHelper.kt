package com.samsung.knox.securefolder.setup.viewmodel

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.AlreadyExistTwoContainersChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.AnomalousAccessChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.DOEnabledChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.DeviceOwnedManagedProfileChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.IPreprovisioningChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.NotEnoughMemoryToCreateContainerChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.ProvisionedChecker
import com.samsung.knox.securefolder.setup.viewmodel.preprovisioningchecker.UserSetupCompleteChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Description: PreProvisioningHelper checks before provisioning process starts.
 * Check list are Anomalous access, Already exist two containers, Not enough memory to
 * create a container, DO enabled, Provisioned, User setup complete, Device owned managed profile.
 * isProvisioningSuccess returns true only when all checks pass, and then notifies
 * the ProvisioningResult object.
 */
class PreProvisioningHelper : KoinComponent {
    private val tag = javaClass.simpleName
    val history by inject<History>(qualifier = named("provisioningHistory"))

    /**
     * Returns false at the first checker that rejects setup, and skips the remaining checkers.
     * onPreprovisioningSuccess is called only when every checker passes.
     */
    fun isProvisioningSuccess(provisioningResult: SetupViewModel.ProvisioningResult): Boolean {
        history.d(tag, "isProvisioningSuccess()")
        getAllCheckerList().forEach {
            if (!it.isPossibleToSetup(provisioningResult)) return false
        }
        provisioningResult.onPreprovisioningSuccess()
        return true
    }

    /**
     * The list order is the evaluation order, so an earlier failing check hides later ones. Fresh
     * checker instances are built on every call.
     */
    fun getAllCheckerList(): List<IPreprovisioningChecker> = listOf(
            AnomalousAccessChecker(),
            AlreadyExistTwoContainersChecker(),
            NotEnoughMemoryToCreateContainerChecker(),
            DOEnabledChecker(),
            ProvisionedChecker(),
            UserSetupCompleteChecker(),
            DeviceOwnedManagedProfileChecker()
    )

}
