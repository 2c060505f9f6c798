/*
 * Builds the ordered setup steps for a move into Secure Folder. It matches the general flow except
 * that StartMove takes the place of the home-activity step. An existing Secure Folder drops the
 * welcome, permission and naming steps.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import org.koin.core.component.inject

class MoveWorkFlow : AbstractSetupWorkFlow() {
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun getSetupWorkList(): MutableList<SetupWork> {
        val setupWorkList = arrayListOf<SetupWork>(
            SetupWorkType.Welcome,
            SetupWorkType.Permission,
            SetupWorkType.SetName,
            SetupWorkType.SetupSamsungAccount,
            SetupWorkType.StartMove,
            SetupWorkType.Finish
        )
        history.i(tag, "MoveWorkFlow()")
        // With a folder already present the result is SetupSamsungAccount, StartMove, Finish, so
        // the move runs without the first-time screens.
        if (personaManagerUtil.isSecureFolderExists()) {
            setupWorkList.apply {
                remove(SetupWorkType.Welcome)
                remove(SetupWorkType.Permission)
                remove(SetupWorkType.SetName)
            }
            history.i(tag, "Container was already exist. So removed Welcome, Permission and SET_NAME step.")
        }
        history.i(tag, "getSetupWorkList() - return[$setupWorkList]")
        return setupWorkList
    }
}
