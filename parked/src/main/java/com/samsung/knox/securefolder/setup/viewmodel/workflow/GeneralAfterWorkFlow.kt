package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork

class GeneralAfterWorkFlow : AbstractSetupWorkFlow() {
    /**
     * This list has no SET_NAME, so init() puts SECURITY_SETTINGS at the front.
     */
    override fun getSetupWorkList(): MutableList<ISetupWork> = mutableListOf(
        SetupWork.START_FOLDER_CONTAINER,
        SetupWork.FINISH
    )
}
