/*
 * Starts the Smart Switch restore and reports whether backup data exists.
 */
package com.samsung.knox.securefolder.common.smartsiwtch

interface SmartSwitchBackupDataChecker {

    fun handleSmartSwitchBackupData()

    fun getBackupDataInfo(): Boolean

}
