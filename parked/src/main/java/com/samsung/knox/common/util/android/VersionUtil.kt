/*
 * Contract for platform release checks by code name or SDK level.
 */
package com.samsung.knox.common.util.android

interface VersionUtil {
    fun isBOS(): Boolean
    fun isOverBOS(): Boolean
    fun isOverVOS(): Boolean
}
