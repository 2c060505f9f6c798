/*
 * Exposes fields of the current app Configuration through the ConfigurationWrapper interface.
 * Every property re-reads the Configuration from the Koin-provided Context on each access, so its
 * values follow configuration changes rather than a snapshot taken once.
 */
package com.samsung.knox.common.wrapper.android

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import android.content.Context
import android.content.res.Configuration

class ConfigurationWrapperImpl : ConfigurationWrapper, KoinComponent {

    /**
     * This is a getter and not a stored field, so each read resolves the Context and its resources
     * again.
     */
    private val configuration: Configuration
        get() = get<Context>().resources.configuration

    /**
     * Masks screenLayout down to its size bits, so the result is one of SMALL, NORMAL, LARGE,
     * XLARGE or UNDEFINED.
     */
    override val screenSizeType: Int
        get() = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    override val fontScale: Float
        get() = configuration.fontScale

    override val screenWidthDp: Int
        get() = configuration.screenWidthDp

    override val smallestScreenWidthDp: Int
        get() = configuration.smallestScreenWidthDp

    override val screenHeightDp: Int
        get() = configuration.screenHeightDp

    override val semButtonShapeEnabled: Int
        get() = configuration.semButtonShapeEnabled

    override val semDesktopModeEnabled: Int
        get() = configuration.semDesktopModeEnabled

    override val semDisplayDeviceType: Int
        get() = configuration.semDisplayDeviceType

    override val uiMode: Int
        get() = configuration.uiMode

    override val orientation: Int
        get() = configuration.orientation

}
