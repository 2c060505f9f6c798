/*
 * Contract for resolving the current user's configured autofill component and checking whether
 * that setting is empty.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo

interface PackageInfoHelper {
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAutoFillActivityInfo(): ActivityInfo
    fun getAutoFillServiceInfo(): ServiceInfo
    fun isEmptyOnComponentNameString(): Boolean
}
