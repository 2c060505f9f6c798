/*
 * Answers the welcome flow's account questions by handing them to injected helpers. Account
 * presence comes straight from SamsungAccountUtil, and whether a check is needed depends on two
 * skip flags. The account task runs only after a line is written to history. Koin injects every
 * dependency lazily, so each one is resolved on first use.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SamsungAccountTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountCheckerImpl : SamsungAccountChecker, KoinComponent {

    private val tag = SamsungAccountCheckerImpl::class.java.simpleName
    private val history: History by inject(named("provisioningHistory"))
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val obneNo: ObneNo by inject()
    private val demoModeCheckUtil: DemoModeChecker by inject()
    private val samsungAccountTask: SamsungAccountTask by inject()

    override fun haveSamsungAccount() = samsungAccountUtil.haveSamsungAccount()

    /**
     * Returns false when either the skip-setting flag or the shop-demo flag is set, checking them
     * in that order; otherwise returns true.
     */
    override fun needCheckSamsungAccount(): Boolean {
        if (obneNo.skipSettingSamsungAccount) {
            return false
        }

        if (demoModeCheckUtil.isShopDemo) {
            return false
        }

        return true
    }

    /**
     * Suspends until samsungAccountTask.run returns; the history entry is written before the task
     * starts.
     */
    override suspend fun runSamsungAccountTask() {
        history.d(tag, "runSamsungAccountTask")
        samsungAccountTask.run()
    }
}
