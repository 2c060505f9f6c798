package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork

class SettingsAfterWorkFlow : AbstractSetupWorkFlow() {
    /**
     * This list has no SET_NAME, so init() puts SECURITY_SETTINGS ahead of START_SETTINGS.
     */
    override fun getSetupWorkList(): MutableList<ISetupWork> = mutableListOf(
        SetupWork.START_SETTINGS,
        SetupWork.FINISH
    )
}
