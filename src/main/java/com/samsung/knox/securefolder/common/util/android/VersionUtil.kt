/*
 * Contract for deciding whether the device counts as over BOS.
 */
package com.samsung.knox.securefolder.common.util.android

interface VersionUtil {

    fun isOverBOS(): Boolean
}
