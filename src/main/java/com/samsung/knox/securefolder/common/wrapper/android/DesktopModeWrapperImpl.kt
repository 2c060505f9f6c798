package com.samsung.knox.securefolder.common.wrapper.android

import android.content.res.Configuration
import org.koin.core.component.KoinComponent

class DesktopModeWrapperImpl(private val configuration: Configuration) : DesktopModeWrapper, KoinComponent {
    /**
     * The check short-circuits, so reflection runs only when the UI mode is not desk (AOSP has no
     * vendor desktop-mode flag; a desk UI mode stands for it).
     */
    override val isDesktopMode
        get() = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_DESK
                || isNewDexMode()

    /**
     * The vendor's next-generation desktop mode (its DEX_MODE_NEXT_GEN and dexMode fields on Configuration) has no
     * AOSP counterpart: on a platform without those fields it is not in use.
     */
    private fun isNewDexMode(): Boolean {
        val configurationClz = configuration::class.java

        val dexModeNextGenField = runCatching { configurationClz.getField("DEX_MODE_NEXT_GEN") }.getOrNull() ?: return false
        // The field is static, so the object argument is ignored.
        val dexModeNextGen = dexModeNextGenField.getInt(configurationClz)
        val configurationDexModeField = configurationClz.getField("dexMode")
        val configurationDexModeValue = configurationDexModeField.getInt(configuration)

        return dexModeNextGen == configurationDexModeValue
    }
}
