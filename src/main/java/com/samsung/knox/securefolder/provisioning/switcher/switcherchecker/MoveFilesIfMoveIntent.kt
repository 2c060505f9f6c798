/*
 * For a MOVE initiator, asks the action to move files and returns false; every other initiator
 * returns true and does nothing.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator

class MoveFilesIfMoveIntent : SwitcherTask {
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitcherAction): Boolean {
        return if (initiator == SetupInitiator.MOVE) {
            action.actionMoveFile()
            false
        } else true
    }
}
