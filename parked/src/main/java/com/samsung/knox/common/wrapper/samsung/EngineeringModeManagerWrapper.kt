/*
 * Exposes an engineering-mode status lookup by mode number and a connection check.
 */
package com.samsung.knox.common.wrapper.samsung

interface EngineeringModeManagerWrapper {
    fun getStatus(mode: Int): Int
    fun isConnected(): Boolean
}
