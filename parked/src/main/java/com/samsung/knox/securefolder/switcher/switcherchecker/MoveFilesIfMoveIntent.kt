package com.samsung.knox.securefolder.switcher.switcherchecker

import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.SwitchControllerImpl

class MoveFilesIfMoveIntent : SwitcherTask {
    /**
     * For MOVE, this starts the file move and returns false. Any other initiator passes with true.
     */
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitchControllerImpl.Action): Boolean {
        return if (initiator == SetupInitiator.MOVE) {
            action.actionMoveFile()
            false
        } else true
    }
}
