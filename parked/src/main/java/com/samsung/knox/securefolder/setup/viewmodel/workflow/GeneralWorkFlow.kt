package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GeneralWorkFlow : AbstractSetupWorkFlow() {

    private val tag = this::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Basic Work Flow.
     */
    override fun getSetupWorkList(): MutableList<ISetupWork> {
        // Order matters because init() inserts SECURITY_SETTINGS right after SET_NAME.
        val list = mutableListOf(
            SetupWork.WELCOME,
            SetupWork.PERMISSION,
            SetupWork.SET_NAME,
            SetupWork.START_FOLDER_CONTAINER,
            SetupWork.FINISH
        )
        // With an existing container only START_FOLDER_CONTAINER and FINISH remain; init() may
        // still put SECURITY_SETTINGS at the front, with WELCOME and PERMISSION ahead of it.
        if (personaManagerUtil.isSecureFolderExists()) {
            list.remove(SetupWork.WELCOME)
            list.remove(SetupWork.PERMISSION)
            list.remove(SetupWork.SET_NAME)
            history.i(tag, "Container was already exist. So removed Welcome, Permission and SET_NAME step.")
        }
        return list
    }
}
