/*
 * Contract for a one-time, suspending analytics setup.
 */
package com.samsung.knox.securefolder.common.salogging

interface SAConfiguration {
    suspend fun setConfiguration()
}
