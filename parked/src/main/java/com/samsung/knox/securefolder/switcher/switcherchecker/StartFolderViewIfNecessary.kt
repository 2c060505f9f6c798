package com.samsung.knox.securefolder.switcher.switcherchecker

import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.SwitchControllerImpl

class StartFolderViewIfNecessary : SwitcherTask {
    /**
     * For GENERAL, this opens the folder view for the id and returns false. Otherwise it passes
     * with true.
     */
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitchControllerImpl.Action): Boolean {
        return if (initiator == SetupInitiator.GENERAL) {
            action.actionStartFolderView(secureFolderId)
            false
        } else true
    }
}
