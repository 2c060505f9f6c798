/*
 * Always opens the settings screen for the given Secure Folder user id through the action and
 * returns false, whatever the initiator.
 */
package com.samsung.knox.securefolder.switcher.switcherchecker

import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.SwitchControllerImpl

class StartSettingsActivityIfNecessary : SwitcherTask {
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitchControllerImpl.Action): Boolean {
        action.actionStartActivityAsUser(CommonIntentUtil().getSettingsIntent(), secureFolderId)
        return false
    }
}
