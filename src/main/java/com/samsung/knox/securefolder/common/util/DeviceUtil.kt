/*
 * Declares the device queries callers rely on: model identifiers, version strings, initial SDK
 * level, form-factor and region flags, and display type.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.launcher.model.DisplayType

interface DeviceUtil {
    val deviceModel: String
    val deviceAlias: String
    fun getDeviceVersion(): String?
    fun getDeviceTypeForCommit(): String?
    fun getInitSdkVersion(): Int
    fun isFold(): Boolean
    fun isTablet(): Boolean
    fun isChinaModel(): Boolean
    fun isEurRegion(): Boolean
    fun isWinnerProject(): Boolean
    fun getDisplayType(): DisplayType
}
