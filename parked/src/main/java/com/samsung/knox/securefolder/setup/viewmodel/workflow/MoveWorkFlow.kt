package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork

class MoveWorkFlow : AbstractSetupWorkFlow() {
    /**
     * WELCOME and PERMISSION are already listed, so init() never adds them again.
     */
    override fun getSetupWorkList(): MutableList<ISetupWork> = mutableListOf(
        SetupWork.WELCOME,
        SetupWork.PERMISSION,
        SetupWork.SET_NAME,
        SetupWork.START_MOVE,
        SetupWork.FINISH
    )
}
