/*
 * Builds the ordered list of setup steps for a standard Secure Folder creation, which ends by
 * starting the home activity and finishing. When a Secure Folder already exists, the welcome,
 * permission and naming steps are removed, so only the later steps remain.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import org.koin.core.component.inject

class GeneralWorkFlow : AbstractSetupWorkFlow() {
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun getSetupWorkList(): MutableList<SetupWork> {
        val setupWorkList = arrayListOf<SetupWork>(
            SetupWorkType.Welcome,
            SetupWorkType.Permission,
            SetupWorkType.SetName,
            SetupWorkType.SetupSamsungAccount,
            SetupWorkType.StartHomeActivity,
            SetupWorkType.Finish
        )
        // For example, with an existing folder the returned list is SetupSamsungAccount,
        // StartHomeActivity, Finish.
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
