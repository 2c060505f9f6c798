/*
 * Contract for one switcher step: it takes the folder id, initiator and action, and returns a
 * Boolean.
 */
package com.samsung.knox.securefolder.provisioning.switcher.switcherchecker

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator

interface SwitcherTask {

    fun run(secureFolderId: Int, initiator: SetupInitiator, switcherAction: SwitcherAction): Boolean
}
