package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.common.util.device.DemoModeCheckUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class ReceiverUtilImpl: KoinComponent, ReceiverUtil {

    private val packageManagerHelper: PackageManagerHelper by inject()
    private val demoModeCheckUtil: DemoModeCheckUtil by inject()

    /**
     * Only the theme receiver is disabled, and only for user 0. Components enabled by
     * enableAppReceivers stay enabled.
     */
    override fun disableAppReceivers() {
        packageManagerHelper.disableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.receiver.ThemeApplyBroadcastReceiver",
                0
        )
    }

    override fun enableAppReceivers(userId: Int) {
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.EmergencyStateChangedReceiver",
            userId
        )
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.rcpcomponents.move.activity.B2CStoreFilesActivity",
            userId
        )
        packageManagerHelper.enableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.common.util.logging.LoggingReceiver",
                userId
        )
        // Uses user 0 whatever userId is given, matching the user that disableAppReceivers turns
        // it off for.
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.ThemeApplyBroadcastReceiver",
            0
        )
        // The retail receiver is only ever enabled here. Outside retail mode it is left in its
        // current state, not disabled.
        if (demoModeCheckUtil.isRetailMode()) {
            packageManagerHelper.enableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.receiver.RetailModeReceiver",
                0
            )
        }
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.launcher.home.view.HomeActivity",
            userId
        )
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.launcher.home.view.FolderActivity",
            userId
        )
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
