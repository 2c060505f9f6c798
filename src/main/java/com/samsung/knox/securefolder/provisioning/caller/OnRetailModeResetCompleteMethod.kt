/*
 * Handles the call that follows a retail mode reset. It removes the Secure Folder user only when
 * the device is in shop demo mode. In every case it returns an empty Bundle, so the caller cannot
 * tell from the result whether a removal was requested.
 */
package com.samsung.knox.securefolder.provisioning.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OnRetailModeResetCompleteMethod: ContentProviderCallMethod, KoinComponent {

    private val tag = OnRetailModeResetCompleteMethod::class.java.simpleName

    private val history : History by inject<History>(named("applicationHistory"))
    private val removeUserTask : RemoveUserTask by inject<RemoveUserTask>()
    private val demoModeCheckUtil : DemoModeChecker by inject<DemoModeChecker>()

    /**
     * Resolves PersonaManagerUtil with get each time this runs instead of holding it in a field.
     * The Secure Folder id is passed to the callback, which hands it to removeUserTask.
     */
    private fun removeUser() : Bundle {
        history.d(tag, "call() RetailMode true")

        get<PersonaManagerUtil>().also { pm ->
            pm.getSecureFolderId {
                removeUserTask.remove(it)
            }
        }

        return Bundle()
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        history.d(tag, "call()")

        // takeIf keeps the checker only when isShopDemo is true, and run then calls removeUser.
        // Otherwise the chain is null and the elvis supplies an empty Bundle. removeUser never
        // returns null, so the fallback applies only outside demo mode.
        return demoModeCheckUtil.takeIf(DemoModeChecker::isShopDemo)?.run {
            removeUser()
        } ?: Bundle()
    }
}
