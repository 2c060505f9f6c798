package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.content.res.Configuration
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Nothing is cached. Each property re-reads the Context's current Configuration, so it reflects
 * changes made after construction.
 */
class ConfigurationWrapperImpl : ConfigurationWrapper, KoinComponent {
    private val configuration: Configuration
        get() = get<Context>().resources.configuration

    override val orientation: Int
        get() = configuration.orientation

    override val screenWidthDp: Int
        get() = configuration.screenWidthDp

    override val screenHeightDp: Int
        get() = configuration.screenHeightDp

    /**
     * Only the size bits are kept. For example, a layout holding NORMAL plus the long and
     * direction flags gives just NORMAL.
     */
    override val screenSizeType: Int
        get() = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    override val fontScale: Float
        get() = configuration.fontScale

    override val uiMode: Int
        get() = configuration.uiMode

    override val smallestScreenWidthDp: Int
        get() = configuration.smallestScreenWidthDp

    /**
     * The vendor display type (0 main, 5 sub) is not in AOSP; -1 is the undefined type.
     */
    override val semDisplayDeviceType: Int
        get() = -1

    /**
     * AOSP has no vendor desktop-mode flag; a desk UI mode stands for it (1 enabled, 0 not).
     */
    override val semDesktopModeEnabled: Int
        get() = if (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_DESK) 1 else 0

    /**
     * AOSP has no "show button shapes" setting, so it is off.
     */
    override val semButtonShapeEnabled: Int
        get() = 0
}
