/*
 * Resolves dimension values by building a resource name from a base name plus the display type,
 * the grid size or, in desktop mode, the window resolution type, then looking that name up as a
 * dimen in the app package. Collaborators come from Koin on each call, so configuration and
 * display type are read fresh every time. The grid size is read once in init and stays until
 * initGridInfo is called again. windowWidth and windowHeight start at 0 and are only stored here
 * for callers to set and read.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.launcher.util.ext.getResolutionType

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherUtilImpl : LauncherUtil, KoinComponent {

    /**
     * Class simple name, used as the tag for warnings written to history.
     */
    private val tag: String = LauncherUtilImpl::class.java.simpleName
    /**
     * Stays 0 until a caller assigns it; title text sizes in TextViewHelperImpl are scaled by
     * windowHeight, so they come out as 0 before that.
     */
    override var windowWidth: Int = 0
    override var windowHeight: Int = 0
    /**
     * Set by initGridInfo from HomeUtil and appended to resource names as column then row, e.g. 4
     * and 5 give the suffix "45".
     */
    override var gridColumn: Int = 0
    override var gridRow: Int = 0

    /**
     * Resolved lazily from the Koin definition qualified as applicationHistory, so it is only
     * looked up when the first warning is logged.
     */
    private val history: History by inject(named("applicationHistory"))

    init {
        // Runs after the fields above are initialised, so the grid values are available from
        // construction; HomeUtil must already be resolvable from Koin at that point.
        initGridInfo()
    }

    // Prefixes the resource name with the display type, except in desktop mode.
    fun getConvertedResourceName(resourceName: String): String {
        var convertedResourceName = resourceName
        if (!get<ConfigurationWrapper>().isSemDesktopModeEnabled()) {
            // Example: on a tablet "icon_size" becomes "tablet_icon_size", while on a phone it is
            // unchanged.
            convertedResourceName = when (get<DeviceUtil>().getDisplayType()) {
                DisplayType.Phone -> resourceName
                DisplayType.Tablet -> "tablet_" + resourceName
                DisplayType.FoldMain -> "fold_main_" + resourceName
                DisplayType.FoldSub -> "fold_sub_" + resourceName
            }
        }
        return convertedResourceName
    }

    override fun getConvertedResourceValue(resourceId: Int): Float {
        // The string resource holds the dimen name, which is then resolved through the
        // display-type prefix like the String overload.
        val resourceName = get<Resources>().getString(resourceId)
        return getConvertedResourceValue(resourceName)
    }

    override fun getConvertedResourceValue(resourceName: String): Float {
        val pairContext = get<Context>()
        val pairConvertedResourceName = getConvertedResourceName(resourceName)
        // getIdentifier returns 0 when no dimen with the converted name exists in this package;
        // getValue then throws and the catch below handles it.
        val pairResourceId: Int = pairContext.resources.getIdentifier(
            pairConvertedResourceName,
            "dimen",
            pairContext.packageName
        )

        val typedValue = TypedValue()
        // resolveRefs is true, so a dimen that points at another resource is followed to its final
        // value before it is read as a float.
        val pairResourceValue = try {
            pairContext.resources.getValue(
                pairResourceId,
                typedValue,
                true
            )
            typedValue.getFloat()
        } catch (e: Exception) {
            // The warning records the unconverted name, and the method still returns whatever
            // float typedValue holds instead of throwing.
            history.w(
                tag,
                "getConvertedResourceValue() - occur exception[" + e.message + ", " + resourceName + "]"
            )
            typedValue.getFloat()
        }

        return pairResourceValue
    }

    override fun getConvertedResourceValueForSP(resourceName: String): Float {
        val pairContext = get<Context>()
        val pairConvertedResourceName = getConvertedResourceName(resourceName)
        val pairResourceId: Int = pairContext.resources.getIdentifier(
            pairConvertedResourceName,
            "dimen",
            pairContext.packageName
        )
        // Unlike getConvertedResourceValue, this uses getDimension, which applies the display
        // metrics and returns pixels; a missing name is not caught, so Resources.NotFoundException
        // reaches the caller.
        val pairResourceValue = pairContext.resources.getDimension(pairResourceId)
        return pairResourceValue
    }

    override fun getConvertedResourceValueForSPForLabel(resourceName: String): Float {
        val pairContext = get<Context>()

        // The display-type prefix is not applied here. Desktop mode appends an underscore and the
        // resolution type; otherwise the grid suffix is appended, e.g. "label" with a 4 by 6 grid
        // becomes "label46".
        val pairConvertedResourceName = if (get<ConfigurationWrapper>().isSemDesktopModeEnabled()) {
            // Lower-casing with Locale.ROOT keeps the name the same whatever the device language
            // is.
            resourceName + "_" + get<WindowManagerWrapper>().getResolutionType().toString()
                .toLowerCase(Locale.ROOT)
        } else {
            resourceName + gridColumn + gridRow
        }
        val pairResourceId =
            pairContext.resources.getIdentifier(
                pairConvertedResourceName,
                "dimen",
                pairContext.packageName
            )
        val pairResourceValue = pairContext.resources.getDimension(pairResourceId)
        return pairResourceValue
    }

    override fun getConvertedResourceValueWithGrid(resourceId: Int): Float {
        val resourceName = get<Resources>().getString(resourceId)
        return getConvertedResourceValueWithGrid(resourceName)
    }

    override fun getConvertedResourceValueWithGrid(resourceName: String): Float {
        // The grid suffix is added before the display-type prefix, so on a tablet "icon" with a 5
        // by 6 grid is looked up as "tablet_icon56".
        return getConvertedResourceValue(resourceName + gridColumn + gridRow)
    }

    /**
     * Reads the column at index 0 and the row at index 1 from HomeUtil; call again after the grid
     * changes, since the cached values are not refreshed otherwise.
     */
    override fun initGridInfo() {
        get<HomeUtil>().getGridColumnRow().let {
            gridColumn = it[0]
            gridRow = it[1]
        }
    }

    /**
     * True only for ORIENTATION_PORTRAIT; landscape and undefined orientations give false.
     */
    override val isOrientationPortrait: Boolean
        get() = get<ConfigurationWrapper>().getOrientation()== Configuration.ORIENTATION_PORTRAIT

}
