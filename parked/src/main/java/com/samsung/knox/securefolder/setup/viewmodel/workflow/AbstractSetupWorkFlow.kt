package com.samsung.knox.securefolder.setup.viewmodel.workflow

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.setup.viewmodel.ActivityAction
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.ISetupWork
import com.samsung.knox.securefolder.setup.viewmodel.setupwork.SetupWork
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AbstractSetupWorkFlow : KoinComponent {
    private val tag = this.javaClass.simpleName

    /**
     * Starts at -1 so the first executeNextWork pre-increments it to index 0.
     */
    var currentWorkIndex = -1
        private set
    /**
     * Lazy so the subclass override runs on first use, after the subclass's own properties are
     * initialised.
     */
    val workList: MutableList<ISetupWork> by lazy { getSetupWorkList() }
    private val history by inject<History>(named("provisioningHistory"))
    private val settingsPreference by inject<Preference>(named("PREF_SECURE_FOLDER"))

    fun init(isPasswordSetupRequired: Boolean, isRestoreDataFromSSRequired: Boolean) {
        if (isRestoreDataFromSSRequired) {
            history.d(tag, "init() : Added RESTORE_DATA_PASSWORD")
            workList.add(0, SetupWork.RESTORE_DATA_PASSWORD)
        }

        if (isPasswordSetupRequired) {
            history.d(tag, "init() : Added SECURITY_SETTINGS")
            addSecuritySettings()
        }

        if (needWelcomePermission()) {
            history.d(tag, "init() : Added WELCOME, PERMISSION")
            // Both go in at index 0, PERMISSION first, so WELCOME ends up ahead of it.
            workList.add(0, SetupWork.PERMISSION)
            workList.add(0, SetupWork.WELCOME)
        }
    }

    private fun addSecuritySettings() {
        val indexOfSetName = workList.indexOf(SetupWork.SET_NAME)
        // Security settings go right after SET_NAME, or at the front when the flow has no
        // SET_NAME.
        val indexOfSecuritySetting = if (indexOfSetName == -1) 0 else (indexOfSetName + 1)
        workList.add(indexOfSecuritySetting, SetupWork.SECURITY_SETTINGS)
    }

    private fun needWelcomePermission(): Boolean {
        // Returns false when either is already listed, so neither is added twice.
        return if (workList.contains(SetupWork.WELCOME) || workList.contains(SetupWork.PERMISSION)) {
            false
        } else {
            settingsPreference.getBoolean("needWelcomePermission", false)
        }
    }

    fun executeNextWork(view: ActivityAction) {
        // Advance past every work that asks to be skipped.
        do {
            val work: ISetupWork = workList[++currentWorkIndex]
        } while (work.shouldSkip())
        workList[currentWorkIndex].execute(view)
    }

    fun getCurrentWork(): ISetupWork {
        return workList[currentWorkIndex]
    }

    abstract fun getSetupWorkList(): MutableList<ISetupWork>
}
