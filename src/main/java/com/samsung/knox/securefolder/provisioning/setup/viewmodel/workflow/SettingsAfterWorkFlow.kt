/*
 * Returns a fixed two-step list, StartSettings then Finish, with no device check, and logs the
 * list before returning it.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType

class SettingsAfterWorkFlow : AbstractSetupWorkFlow() {
    override fun getSetupWorkList(): MutableList<SetupWork> {
        return arrayListOf<SetupWork>(
            SetupWorkType.StartSettings,
            SetupWorkType.Finish
        ).also {
            history.i(tag, "getSetupWorkList() - return[$it]")
        }
    }
}
