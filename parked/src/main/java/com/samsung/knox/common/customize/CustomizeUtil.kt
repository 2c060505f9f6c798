/*
 * Suspending entry points that apply a name with an optional icon value, or reset customization.
 */
package com.samsung.knox.common.customize

interface CustomizeUtil {

    suspend fun changeCustomize(name: String, iconValue: String?): Boolean

    suspend fun resetCustomize()
}
