/*
 * Reports whether the EM token is enabled by querying the engineering mode manager wrapper and
 * recording each result in the application history. The public check reads the status only when
 * the wrapper is connected, then compares it with a single enabled value.
 */
package com.samsung.knox.common.helper.emtoken

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.samsung.EngineeringModeManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EmTokenHelperImpl : KoinComponent, EmTokenHelper {

    private val tag = "EmTokenHelperImpl"

    private val history: History by inject(named("applicationHistory"))

    private val engineeringModeManagerWrapper: EngineeringModeManagerWrapper by inject()

    private fun getEmTokenStatus(): Int {
        // 69 is the status index of the EM token
        val result = engineeringModeManagerWrapper.getStatus(69)

        // The status is logged in hex, so a return of 255 appears as ff.
        history.d(tag, "getEmTokenStatus() - return[${Integer.toHexString(result)}]")

        return result
    }

    private fun isEnableSkipDebuggingPolicy(): Boolean {
        val result = (getEmTokenStatus() == STATUS_ENABLEEMTOKEN)

        history.i(tag, "isEnableSkipDebuggingPolicy() - return[$result]")

        return result
    }

    override fun isEmTokenEnabled(): Boolean {
        // When the wrapper is not connected, the status is never read and the result is false.
        if (engineeringModeManagerWrapper.isConnected()) {
            return isEnableSkipDebuggingPolicy()
        } else {
            history.w(tag, "isEmTokenEnabled() - not connected!")
        }
        return false
    }

    companion object {
        private const val STATUS_ENABLEEMTOKEN = 1
    }
}
