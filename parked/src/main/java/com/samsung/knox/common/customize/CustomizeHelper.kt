/*
 * Suspending callbacks through which CustomizeIcon.change and CustomizeName.change apply their
 * values.
 */
package com.samsung.knox.common.customize

interface CustomizeHelper {

    suspend fun changeIcon(iconInfo: CustomizeIcon)

    suspend fun changeName(nameInfo: CustomizeName)
}
