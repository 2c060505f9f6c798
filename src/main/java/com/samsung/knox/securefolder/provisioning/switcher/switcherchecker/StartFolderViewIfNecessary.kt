/*
 * For a GENERAL initiator, opens the folder view for the given Secure Folder id and returns false;
 * other initiators return true and do nothing.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator

class StartFolderViewIfNecessary : SwitcherTask {
    override fun run(secureFolderId: Int, initiator: SetupInitiator, action: SwitcherAction): Boolean {
        return if (initiator == SetupInitiator.GENERAL) {
            action.actionStartFolderView(secureFolderId)
            false
        } else true
    }
}
