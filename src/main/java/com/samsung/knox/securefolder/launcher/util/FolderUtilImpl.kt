/*
 * Computes launcher layout metrics for the current device: the app's window size, dimensions
 * scaled by smallest screen width, and dimen resources picked by display type. Each call fetches
 * ConfigurationWrapper, WindowManagerWrapper or Context from Koin again, so results follow the
 * current configuration, while DeviceUtil and the history log are injected lazily once. Window
 * size lives in mutable fields that are set at construction and refreshed only when initWindowSize
 * is called again. Resource lookups go through getSuitableResourcesName, which prefixes a dimen
 * name by display type unless desktop mode is on.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.DisplayType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FolderUtilImpl(
    override var windowWidth: Int = 0,
    override var windowHeight: Int = 0,
) : FolderUtil, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val deviceUtil: DeviceUtil by inject()
    private val history: History by inject(named("applicationHistory"))

    /**
     * Runs after the constructor arguments are stored, so any width or height passed in is
     * replaced by the measured window size.
     */
    init {
        initWindowSize()
    }

    /**
     * Maps a base dimen name to its device variant, e.g. "icon_size" becomes "tablet_icon_size" on
     * a tablet or "fold_sub_icon_size" on a fold's sub display, while phones and desktop mode keep
     * the plain name. The when covers every DisplayType, so a new type needs a branch here.
     */
    private fun getSuitableResourcesName(resourceName: String): String {
        val configurationWrapper = get<ConfigurationWrapper>()
        return if (configurationWrapper.isSemDesktopModeEnabled) {
            resourceName
        } else {
            when (deviceUtil.getDisplayType()) {
                DisplayType.TABLET -> "tablet_${resourceName}"
                DisplayType.FOLD_MAIN -> "fold_main_${resourceName}"
                DisplayType.PHONE -> resourceName
                DisplayType.FOLD_SUB -> "fold_sub_${resourceName}"
            }
        }
    }

    /** Window size is the current size of application. It is not screen size */
    override fun initWindowSize() {
        val windowMetrics = get<WindowManagerWrapper>().getCurrentWindowMetrics()
        val windowBounds = windowMetrics.bounds
        windowWidth = windowBounds.right - windowBounds.left
        // In desktop mode the status bar height is taken off the bounds height, e.g. top 0 and
        // bottom 1080 with a 48 px status bar give 1032.
        windowHeight =
            if (isDesktopModeEnabled) {
                windowBounds.bottom - windowBounds.top - statusBarHeight
            } else {
                windowBounds.bottom - windowBounds.top
            }
        history.i(tag, "windowWidth=$windowWidth, windowHeight=$windowHeight")
    }

    /** Scales the dimension of [resourceId] by the smallest screen width relative to a base width */
    override fun convertForQuick(
        resources: Resources,
        resourceId: Int,
    ): Int {
        val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        val resourceDpValue = resources.getDimension(resourceId)
        val baseResolution =
            if (get<ConfigurationWrapper>().isSemDesktopModeEnabled) {
                360
            } else {
                when (deviceUtil.getDisplayType()) {
                    DisplayType.TABLET -> 800 // tablet
                    DisplayType.FOLD_MAIN -> 674
                    else -> 360
                }
            }
        // Pixels times smallestScreenWidthDp over the base width, truncated: a 24 px dimension
        // with smallestScreenWidthDp 411 on a phone gives 24 * 411 / 360 = 27.4, returned as 27.
        return (resourceDpValue * smallestScreenWidthDp / baseResolution).toInt()
    }

    /** get status bar height from the system resources */
    override val statusBarHeight: Int get() {
        val resources = get<Context>().resources
        // getIdentifier returns 0 when the name is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /** get navigation bar height from the system resources */
    override val navigationBarHeight: Int get() {
        val resources = get<Context>().resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /** get suitable resourceValue by device type */
    override fun getSuitableResourceValue(resourceName: String): Float {
        val context = get<Context>()
        val targetResource = getSuitableResourcesName(resourceName)
        // The name is looked up in the app's own package, so each prefixed variant must exist
        // there for every display type in use.
        val resourceId =
            context.resources.getIdentifier(targetResource, "dimen", context.packageName)
        val typedValue = TypedValue()
        try {
            context.resources.getValue(resourceId, typedValue, true)
        } catch (e: Exception) {
            // Logs the prefixed name before rethrowing, so callers still receive the original
            // exception.
            history.i(tag, "exception=${e.message}, resource=${getSuitableResourcesName(resourceName)}")
            throw e
        }
        return typedValue.float
    }

    override fun getSuitableResourceValueForSP(resourceName: String): Float {
        val context = get<Context>()
        val targetResource = getSuitableResourcesName(resourceName)
        val resourceId =
            context.resources.getIdentifier(targetResource, "dimen", context.packageName)
        // Unlike getSuitableResourceValue, this returns the dimension converted to pixels for the
        // current display metrics and does not log lookup failures.
        return context.resources.getDimension(resourceId)
    }

    /** Global VoC intent method */
    override val globalVocIntent: Intent get() {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("voc://view/contactUs"),
        ).apply {
            putExtra("packageName", "com.samsung.knox.securefolder")
            putExtra("appId", "VOC_APP_ID_PLACEHOLDER")
            putExtra("feedbackType", "ask")
        }
    }

    /**
     * check the type of device currently displayed on main display
     * @return true if the display device type is 0 or -1
     */
    override val isDisplayDeviceTypeMain: Boolean get() {
        // Only the values 0 and -1 count as main; any other device type gives false.
        return get<ConfigurationWrapper>().semDisplayDeviceType.let {
            it == 0 || it == -1
        }
    }

    /** check whether the orientation is portrait */
    override val isOrientationPortrait: Boolean get() {
        return get<ConfigurationWrapper>().orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /** check whether the orientation is landscape */
    override val isOrientationLandscape: Boolean get() {
        return get<ConfigurationWrapper>().orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override val isDesktopModeEnabled: Boolean get() {
        // Reads the integer flag, not the isSemDesktopModeEnabled member used by the resource-name
        // and scaling code, so the two desktop checks come from different ConfigurationWrapper
        // members.
        return get<ConfigurationWrapper>().semDesktopModeEnabled == 1
    }
}
