/*
 * Maps the integer "initiator" extra of a setup intent to a constant, and each constant builds the
 * workflow that drives setup for that entry point. SetupViewModel resolves the constant with
 * fromInt and builds its workflow once, on first use.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import com.samsung.knox.securefolder.setup.viewmodel.workflow.AbstractSetupWorkFlow
import com.samsung.knox.securefolder.setup.viewmodel.workflow.GeneralAfterWorkFlow
import com.samsung.knox.securefolder.setup.viewmodel.workflow.GeneralWorkFlow
import com.samsung.knox.securefolder.setup.viewmodel.workflow.MoveWorkFlow
import com.samsung.knox.securefolder.setup.viewmodel.workflow.SettingsAfterWorkFlow

enum class SetupInitiator(
    val initiator: Int
) : SetupWorkFlowGetter {
    /**
     * NONE is the default when the intent has no initiator extra, and asking it for a workflow
     * throws.
     */
    NONE(0) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            throw IllegalArgumentException()
        }
    },
    MOVE(1) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            return MoveWorkFlow()
        }
    },
    GENERAL(2) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            return GeneralWorkFlow()
        }
    },
    SETTINGS(3) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            return GeneralWorkFlow()
        }
    },
    GENERAL_AFTER(4) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            return GeneralAfterWorkFlow()
        }
    },
    SETTINGS_AFTER(5) {
        override fun getWorkFlow(): AbstractSetupWorkFlow {
            return SettingsAfterWorkFlow()
        }
    };
    companion object {
        private val values = values()
        /**
         * Searches the cached array in order. A value with no matching constant, such as 6, makes
         * first throw NoSuchElementException.
         */
        fun fromInt(value: Int) = values.first { it.initiator == value }
    }
}
