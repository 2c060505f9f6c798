/*
 * Declares autofill activity and service info lookups and an empty component-name check. Only the
 * activity lookup declares NameNotFoundException.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo

interface PackageInfoHelper {
    fun isEmptyOnComponentNameString(): Boolean

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAutoFillActivityInfo(): ActivityInfo
    fun getAutoFillServiceInfo(): ServiceInfo
}
