/*
 * Supplies user-facing strings whose wording differs by device type; the phone and tablet
 * implementations choose the matching resources.
 */
package com.samsung.knox.securefolder.common.util.string

interface IStringGetter {
    fun getErrorMessageAlreadyHasTwoContainersText(title: String, container1: String, container2: String) : String
    fun getUninstallDialogMessage(): String
    fun getBindDeviceAdminMessage(): String
    fun getMaintainYourPrivacySummary(): String
    fun getRestarts(): String
}
