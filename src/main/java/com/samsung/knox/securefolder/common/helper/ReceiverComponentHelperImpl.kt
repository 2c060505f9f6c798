/*
 * Turns components of the app package on or off through PackageManagerHelper, which is resolved
 * from Koin on first use. enableAppReceivers enables a set of receivers and activities for the
 * given user. The theme receiver goes to the main user instead, and so does the retail receiver in
 * shop demo mode. disableAppReceivers turns off only the theme receiver in the main user, so it
 * undoes just that one step of enableAppReceivers.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReceiverComponentHelperImpl : KoinComponent, ReceiverComponentHelper {

    private val packageManagerHelper: PackageManagerHelper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val demoModeCheckUtil: DemoModeChecker by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    /**
     * Read from UserManagerWrapper through Koin on first access and then kept for the life of this
     * object. The default lazy mode makes that first read happen once across threads.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    override fun disableAppReceivers() {
        packageManagerHelper.disableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.ThemeApplyBroadcastReceiver",
            mainUserId,
        )
    }

    override fun enableAppReceivers(userId: Int) {
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.EmergencyStateChangedReceiver",
            userId,
        )

        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.rcpcomponents.move.activity.B2CStoreFilesActivity",
            userId,
        )

        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.common.util.logging.LoggingReceiver",
            userId,
        )

        // The theme receiver runs in the main user, not in the given user
        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.ThemeApplyBroadcastReceiver",
            mainUserId,
        )

        // The retail receiver is enabled only when the demo check reports shop demo. Otherwise it
        // is left in whatever state it already has.
        if (demoModeCheckUtil.isShopDemo) {
            packageManagerHelper.enableComponent(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.receiver.RetailModeReceiver",
                mainUserId,
            )
        }

        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.HomeActivity",
            userId,
        )

        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.home.view.FolderActivity",
            userId,
        )

        packageManagerHelper.enableComponent(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.receiver.MyPackageReplacedReceiver",
            userId,
        )
    }
}
