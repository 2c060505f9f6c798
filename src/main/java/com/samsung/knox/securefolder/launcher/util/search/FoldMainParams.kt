/*
 * Supplies the search root layout's padding and width fraction on a fold main display. Bar heights
 * come from FolderUtil and orientation from ConfigurationWrapper, both read again on every
 * property access, so values follow the current configuration.
 */
package com.samsung.knox.securefolder.launcher.util.search

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FoldMainParams : SearchRootLayoutParams, KoinComponent {

    private val folderUtil: FolderUtil by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()

    override val leftPadding: Int
        get() = sidePadding

    override val topPadding: Int
        get() = folderUtil.statusBarHeight

    override val rightPadding: Int
        get() = sidePadding

    override val bottomPadding: Int
        get() = folderUtil.navigationBarHeight

    /**
     * In landscape both sides reuse the status bar height, so a 40 px status bar gives 40 px left
     * and right; portrait gives 0 on both sides.
     */
    private val sidePadding
        get() = if (isLandScape)  {
            folderUtil.statusBarHeight
        } else {
            0
        }

    private val isLandScape get() = configurationWrapper.orientation == Configuration.ORIENTATION_LANDSCAPE

    override val widthPercent: Float
        get() = 0.9f
}
