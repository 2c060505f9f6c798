/*
 * Declares suspend calls that change the customized name and icon.
 */
package com.samsung.knox.securefolder.common.customize

interface CustomizeCaller {
    suspend fun changeName(customizeName: CustomizeName)

    suspend fun changeIcon(customizeIcon: CustomizeIcon)
}
