/*
 * Answers the EM token check by querying an engineering-mode manager wrapper and logging each step
 * to the application history. The public check first requires the wrapper to be connected and
 * returns false otherwise. Only then does it read a status value and compare it with one.
 */
package com.samsung.knox.securefolder.common.helper.emtoken

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.samsung.EngineeringModeManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class EmTokenHelperImpl : EmTokenHelper, KoinComponent {

    private val history: History by inject(named("applicationHistory"))
    private val engineeringModeManagerWrapper: EngineeringModeManagerWrapper by inject()
    private val tag = "EmTokenHelperImpl"

    private fun getEmTokenStatus(): Int {
        // 69 is the engineering-mode status id queried for the EM token
        val status = engineeringModeManagerWrapper.getStatus(69)
        // The status is logged in hex, so 1 appears as 1 and 255 as ff.
        history.i(tag, "getEmTokenStatus() - return[${Integer.toHexString(status)}]")
        return status
    }

    private fun isEnableSkipDebuggingPolicy(): Boolean {
        val status = getEmTokenStatus()
        // a status of 1 means the token is enabled
        val emTokenStatus = (status == 1)
        history.i(tag, "isEnableSkipDebuggingPolicy() - return[$emTokenStatus]")
        return emTokenStatus
    }

    override fun isEmTokenEnabled(): Boolean {
        // While disconnected, no status is read and the token is treated as disabled.
        if (!engineeringModeManagerWrapper.isConnected()) {
            history.w(tag, "isEmTokenEnabled() - not connected!")
            return false
        }
        return isEnableSkipDebuggingPolicy()
    }

}
