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
     * getField throws NoSuchFieldException if either field is absent, and the exception propagates
     * out of isDesktopMode.
     */
    private fun isNewDexMode(): Boolean {
        val configurationClz = configuration::class.java

        val dexModeNextGenField = configurationClz.getField("DEX_MODE_NEXT_GEN")
        // The field is static, so the object argument is ignored.
        val dexModeNextGen = dexModeNextGenField.getInt(configurationClz)
        val configurationDexModeField = configurationClz.getField("dexMode")
        val configurationDexModeValue = configurationDexModeField.getInt(configuration)

        return dexModeNextGen == configurationDexModeValue
    }
}
