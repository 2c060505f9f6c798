/*
 * Applies or resets the name and icon customization: each value is wrapped in a CustomizeName or
 * CustomizeIcon, whose isChanged or needReset flag decides whether its change() runs. The name
 * object is built first because the icon object is constructed with the name's prevName.
 */
package com.samsung.knox.launcher.customize

import com.samsung.knox.common.customize.CustomizeIcon
import com.samsung.knox.common.customize.CustomizeName
import com.samsung.knox.common.customize.CustomizeUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

internal class CustomizeUtilImpl : CustomizeUtil, KoinComponent {

    override suspend fun changeCustomize(name: String?, iconValue: String?): Boolean {
        val customizeName = CustomizeName(name)
        val customizeIcon = CustomizeIcon(iconValue, customizeName.prevName)

        var isChangedByCustomize = false
        // The call sits left of || so it runs even when an earlier step already returned true;
        // with the operands swapped, short-circuiting would skip the icon change whenever the name
        // changed.
        isChangedByCustomize = changeName(customizeName) || isChangedByCustomize
        isChangedByCustomize = changeIcon(customizeIcon) || isChangedByCustomize

        return isChangedByCustomize
    }

    override suspend fun resetCustomize() {
        resetName()
        resetIcon()
    }
    private suspend fun resetIcon() {
        val icon = CustomizeIcon(null)
        if (icon.needReset()) {
            icon.change()
        }
    }
    private suspend fun resetName() {
        val name = CustomizeName(null)
        if (name.needReset()) {
            name.change()
        }
    }
    /**
     * Returns whether change() ran, which changeCustomize folds into its overall result.
     */
    private suspend fun changeIcon(customizeIcon: CustomizeIcon): Boolean {
        if (!customizeIcon.isChanged) {
            return false
        }
        customizeIcon.change()
        return true

    }
    private suspend fun changeName(customizeName: CustomizeName): Boolean {
        if (!customizeName.isChanged) {
            return false
        }
        customizeName.change()
        return true

    }
    /**
     * Injected dependencies are resolved from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
