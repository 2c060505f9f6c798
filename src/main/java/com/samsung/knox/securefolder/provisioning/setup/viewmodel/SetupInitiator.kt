/*
 * Maps the integer codes carried in the "initiator" extra to setup entry points. Each constant
 * builds its own workflow through getWorkFlow, and fromInt reverses the code lookup.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.GeneralAfterWorkFlow
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.GeneralWorkFlow
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.MoveWorkFlow
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.workflow.SettingsAfterWorkFlow

enum class SetupInitiator(val initiator: Int): SetupWorkFlowGetter {
    /**
     * NONE has no workflow, so asking for one throws.
     */
    NONE(0) { override fun getWorkFlow() = throw IllegalArgumentException() },
    MOVE(1) { override fun getWorkFlow() = MoveWorkFlow() },
    GENERAL(2) { override fun getWorkFlow() = GeneralWorkFlow() },
    /**
     * SETTINGS shares GeneralWorkFlow, while SETTINGS_AFTER has its own.
     */
    SETTINGS(3) { override fun getWorkFlow() = GeneralWorkFlow() },
    GENERAL_AFTER(4) { override fun getWorkFlow() = GeneralAfterWorkFlow() },
    SETTINGS_AFTER(5) { override fun getWorkFlow() = SettingsAfterWorkFlow() },
    ;

    companion object {
        /**
         * values() returns a new array on each call, so it is cached once here.
         */
        private val values = values()

        /**
         * fromInt(3) gives SETTINGS, and a code with no constant, such as 6, makes first throw
         * NoSuchElementException.
         */
        fun fromInt(value: Int) = values.first { it.initiator == value }
    }
}
