/*
 * Declares suspending backup-data and exception handling, plus a synchronous boolean backup-data
 * query.
 */
package com.samsung.knox.securefolder.common.smartswitch

interface SmartSwitchBackupDataChecker {
    suspend fun handleSmartSwitchBackupData()
    suspend fun handleSmartSwitchException()
    fun getBackupDataInfo(): Boolean
}
