/*
 * Interface with one operation taking package, class, new state and user id.
 */
package com.samsung.knox.securefolder.common.provider

interface CommonCrossProfileCaller {
    fun setComponentEnabledSetting(packageName: String, className: String, newState: Int, userId: Int)
}
