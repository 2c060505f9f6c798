package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork

/**
 * With both init() flags set the list becomes RESTORE_DATA_PASSWORD, SET_NAME, SECURITY_SETTINGS,
 * FINISH.
 */
class SmartSwitchWorkFlow : AbstractSetupWorkFlow() {
    // Restore work will be added in init() method of AbstractSetupWorkFlow.
    override fun getSetupWorkList(): MutableList<ISetupWork> = mutableListOf(
        SetupWork.SET_NAME,
        SetupWork.FINISH
    )
}
