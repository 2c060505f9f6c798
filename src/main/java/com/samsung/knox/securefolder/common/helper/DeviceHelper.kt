/*
 * Declares the device queries that helpers share: identity strings, form factor, display type,
 * region checks and the initial SDK version.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.constant.DisplayType

interface DeviceHelper {
    fun getDeviceAlias(): String?

    fun getDeviceModel(): String?

    fun getDeviceVersion(): String?

    fun getDeviceTypeForCommit(): String?

    fun isTablet(): Boolean

    fun isPhoneMode(): Boolean
    val displayType: DisplayType
    fun isEurRegion(): Boolean
    fun isChinaModel(): Boolean
    fun getInitSdkVersion(): Int
}
