/*
 * Runs as a remove step that sets both SmartSwitch restore flags, data present and restore in
 * progress, to false.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import org.koin.core.component.inject

class ResetSmartSwitchState : RemoveAction() {

    private val smartSwitchUtil by inject<SmartSwitchUtil>()

    override suspend fun doAction() {
        smartSwitchUtil.setRestoreDataPresent(false)
        smartSwitchUtil.setRestoreInProgress(false)
    }
}
