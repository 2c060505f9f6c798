/*
 * Applies or resets the folder's customized name and icon by wrapping each value in a
 * CustomizeName or CustomizeIcon and calling change() only when that object says it is needed.
 * Changing reports whether anything was applied, while resetting builds both objects from null and
 * reports nothing.
 */
package com.samsung.knox.securefolder.launcher.customize

import com.samsung.knox.securefolder.common.customize.CustomizeIcon
import com.samsung.knox.securefolder.common.customize.CustomizeName
import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class CustomizeUtilImpl : CustomizeUtil, KoinComponent {
    override suspend fun changeCustomize(name: String?, iconValue: String?): Boolean {
        val customizeName = CustomizeName(name)
        // prevName is read before changeName runs, so the icon is built against the name as it
        // stood when this call began.
        val customizeIcon = CustomizeIcon(iconValue, customizeName.prevName)
        var ret = false
        // Both changes are always applied; "or" does not short-circuit
        ret = ret or changeName(customizeName)
        ret = ret or changeIcon(customizeIcon)
        // False only when neither the name nor the icon was changed.
        return ret
    }

    private suspend fun changeName(customizeName: CustomizeName): Boolean {
        if (!customizeName.isChanged()) {
            return false
        }
        customizeName.change()
        return true
    }

    private suspend fun changeIcon(customizeIcon: CustomizeIcon): Boolean {
        if (!customizeIcon.isChanged()) {
            return false
        }
        customizeIcon.change()
        return true
    }

    override suspend fun resetCustomize() {
        resetName()
        resetIcon()
    }

    private suspend fun resetName() {
        val customizeName = CustomizeName(null)
        if (customizeName.needReset()) {
            customizeName.change()
        }
    }

    private suspend fun resetIcon() {
        val customizeIcon = CustomizeIcon(null)
        if (customizeIcon.needReset()) {
            customizeIcon.change()
        }
    }

    /**
     * Injected dependencies resolve from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
