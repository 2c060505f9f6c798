/*
 * Contract for the app's display name, default name, icon bytes and icon list.
 */
package com.samsung.knox.securefolder.common.helper

interface ApplicationInfoUtil {
    fun getAppName(): String
    fun getAppIcon(): ByteArray?
    fun getDefaultAppName(): String
    fun initIconList()
}
