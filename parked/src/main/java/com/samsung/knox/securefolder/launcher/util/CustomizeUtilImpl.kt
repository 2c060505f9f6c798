/*
 * Applies or reverts a user-chosen name and icon through CustomizeName and CustomizeIcon models,
 * calling change() only when the model reports a difference. The icon model is built from the name
 * model's prevName, so the name model has to exist first. Resets build each model from null and
 * change it only when needReset() is true.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.launcher.model.CustomizeIcon
import com.samsung.knox.securefolder.launcher.model.CustomizeName

import org.koin.core.component.KoinComponent

class CustomizeUtilImpl : CustomizeUtil, KoinComponent {

    override suspend fun changeCustomize(name: String, iconValue: String): Boolean {
        val customizeName = CustomizeName(name)
        val icon = CustomizeIcon(iconValue, customizeName.prevName)
        // Both results are computed before the ||, so the icon is still checked and changed when
        // the name already changed.
        val isNameChanged = changeName(customizeName = customizeName)
        val isIconChanged = changeIcon(customizeIcon = icon)
        return isNameChanged || isIconChanged
    }

    private suspend fun changeName(customizeName: CustomizeName): Boolean {
        return if (customizeName.isChanged()) {
            customizeName.change()
            true
        } else {
            false
        }
    }

    private suspend fun changeIcon(customizeIcon: CustomizeIcon): Boolean {
        return if (customizeIcon.isChanged()) {
            customizeIcon.change()
            true
        } else {
            false
        }
    }

    override suspend fun resetCustomize() {
        resetName()
        resetIcon()
    }

    private suspend fun resetName() {
        val name = CustomizeName(null)
        if (name.needReset()) {
            name.change()
        }
    }

    private suspend fun resetIcon() {
        val icon = CustomizeIcon(null)
        if (icon.needReset()) {
            icon.change()
        }
    }
}
