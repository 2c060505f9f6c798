/*
 * Contract for reading engineering mode status and connection state.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface EngineeringModeManagerWrapper {
    fun getStatus(mode: Int): Int

    fun isConnected(): Boolean
}
