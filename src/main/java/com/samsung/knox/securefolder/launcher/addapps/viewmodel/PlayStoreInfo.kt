/*
 * Describes the Play Store as a source of apps: its icon, its launch intent and whether it can be
 * offered. Icon and launch checks go through the injected StoreInfoHelper. isEnabled checks the
 * icon, then the device model, then launchability, and stops at the first check that fails.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Intent
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class PlayStoreInfo: StoreInfo, KoinComponent {

    private val tag = "PlayStoreInfo"
    private val history: History by inject(named("launcherHistory"))

    private val packageName = "com.android.vending"

    private val storeInfoHelper: StoreInfoHelper by inject()
    private val deviceUtil: DeviceHelper by inject()

    /**
     * Fetched once on first use and then cached, a null result included, so a store installed
     * after that point is not picked up.
     */
    private val icon: Drawable? by lazy { storeInfoHelper.getStoreIcon(packageName) }

    private fun isChinaModel(): Boolean {
        val isChinaModel = deviceUtil.isChinaModel()
        history.i(tag, "isChinaModel : $isChinaModel")
        return isChinaModel
    }

    override val iconDrawable: Drawable?
        get() = icon

    override fun getKoin(): Koin = GlobalContext.get()

    override val intent: Intent
        get() {
            // Takes an Intent from the Koin container and sets it up to open the package's
            // launcher activity in a new task.
            return getKoin().get<Intent>()
                .also {
                    it.action = Intent.ACTION_MAIN
                    it.addCategory(Intent.CATEGORY_LAUNCHER)
                    it.`package` = packageName
                    it.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    )
                }
        }

    override val isEnabled: Boolean
        get() {
            if (icon == null) {
                return false
            }
            // China models never enable the entry, and the model check is logged on each read.
            if (isChinaModel()) {
                return false
            }
            return storeInfoHelper.isPossibleForLaunch(packageName)
        }

}
