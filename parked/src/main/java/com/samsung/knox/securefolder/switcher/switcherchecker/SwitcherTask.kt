package com.samsung.knox.securefolder.switcher.switcherchecker

import com.samsung.knox.securefolder.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.switcher.SwitchControllerImpl

/**
 * Step in the switcher chain. Returning false stops the procedures after it, for example after it
 * has started another screen.
 */
interface SwitcherTask {
    /**
     * Runs some procedure for the secure folder switcher.
     *
     * @param secureFolderId The ID of the secure folder
     * @param initiator The initiator of the setup
     * @param action The action of the switcher controller
     * @return `true` if the next procedure can run, otherwise `false`
     */
    fun run(
        secureFolderId: Int,
        initiator: SetupInitiator,
        action: SwitchControllerImpl.Action
    ): Boolean
}
