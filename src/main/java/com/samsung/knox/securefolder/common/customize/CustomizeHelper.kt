/*
 * Contract that applies an icon or name customization object, suspending meanwhile.
 */
package com.samsung.knox.securefolder.common.customize

interface CustomizeHelper {
	suspend fun changeIcon(iconInfo: CustomizeIcon)
	suspend fun changeName(nameInfo: CustomizeName)
}
