package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType

class SettingsAfterWorkFlow : AbstractSetupWorkFlow() {
    override fun getSetupWorkList(): List<SetupWork> {
        // Always these two steps in this order; unlike the other flows, nothing depends on whether
        // a Secure Folder exists.
        return arrayListOf(
            SetupWorkType.StartSettings,
            SetupWorkType.Finish
        ).also {
            history.i(tag, "getSetupWorkList() - return[$it]")
        }
    }
}
