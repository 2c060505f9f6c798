/*
 * Supplies the base step list for this flow: Samsung account setup, then the home activity, then
 * finish. The base class init() inserts its conditional steps right after the account step.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType

class GeneralAfterWorkFlow : AbstractSetupWorkFlow() {

    override fun getSetupWorkList(): MutableList<SetupWork> {
        val defaultWorkList = mutableListOf<SetupWork>(
            SetupWorkType.SetupSamsungAccount,
            SetupWorkType.StartHomeActivity,
            SetupWorkType.Finish
        )

        history.i(tag,
            "getSetupWorkList() - return[$defaultWorkList]")

        return defaultWorkList
    }
}
