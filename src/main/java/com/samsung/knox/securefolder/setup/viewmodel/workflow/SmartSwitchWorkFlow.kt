package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWork
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.AbstractSetupWorkFlow

/**
 * With both init() flags set the list becomes RESTORE_DATA_PASSWORD, SET_NAME, SECURITY_SETTINGS,
 * FINISH.
 */
class SmartSwitchWorkFlow : AbstractSetupWorkFlow() {
    // Restore work will be added in init() method of AbstractSetupWorkFlow.
    override fun getSetupWorkList(): MutableList<SetupWork> = mutableListOf(
        SetupWorkType.SetName,
        SetupWorkType.Finish
    )
}
