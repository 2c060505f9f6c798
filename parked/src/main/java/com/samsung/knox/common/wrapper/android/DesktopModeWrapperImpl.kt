/*
 * Decides desktop mode from a Configuration given at construction. It is desktop mode when the
 * desktop flag equals 1 or when the dexMode field, read by reflection, matches the next-gen
 * constant.
 */
package com.samsung.knox.common.wrapper.android

import org.koin.core.component.KoinComponent

import android.annotation.SuppressLint
import android.content.res.Configuration

class DesktopModeWrapperImpl(private val configuration: Configuration) : DesktopModeWrapper, KoinComponent{

    @SuppressLint("NewApi")
    override val isDesktopMode: Boolean
        get() = configuration.semDesktopModeEnabled == 1 || isNewDexMode()


    // Compares the platform's next-gen DeX mode constant with the current dexMode via reflection
    private fun isNewDexMode(): Boolean {
        val configClass: Class<out Configuration> = configuration.javaClass
        // The static constant ignores the receiver passed to getInt, and getField throws
        // NoSuchFieldException when a field is absent.
        return configClass.getField("DEX_MODE_NEXT_GEN").getInt(configClass) == configClass.getField("dexMode").getInt(configuration)
    }
}
