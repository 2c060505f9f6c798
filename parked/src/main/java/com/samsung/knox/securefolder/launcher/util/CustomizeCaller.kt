/*
 * Declares suspend operations that apply a customized name or icon, each taken from its own model
 * object.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.launcher.model.CustomizeIcon
import com.samsung.knox.securefolder.launcher.model.CustomizeName

interface CustomizeCaller {
    suspend fun changeName(nameInfo: CustomizeName)
    suspend fun changeIcon(iconInfo: CustomizeIcon)
}
