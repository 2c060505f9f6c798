/*
 * Gives tablets no side padding and uses the status and navigation bar heights for top and bottom
 * padding. The layout width narrows in landscape, with orientation read from ConfigurationWrapper
 * on every access.
 */
package com.samsung.knox.securefolder.launcher.util.search

import android.content.res.Configuration
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TabletParams : SearchRootLayoutParams, KoinComponent {

    private val configurationWrapper: ConfigurationWrapper by inject()
    private val folderUtil: FolderUtil by inject()

    override val leftPadding: Int
        get() = 0

    override val topPadding: Int
        get() = folderUtil.statusBarHeight

    override val rightPadding: Int
        get() = 0

    override val bottomPadding: Int
        get() = folderUtil.navigationBarHeight

    /**
     * Landscape takes 60% of the width and portrait 90%, rechecking the orientation on each read
     * rather than caching it.
     */
    override val widthPercent: Float
        get() = if (isLandScape) 0.6f else 0.9f

    private val isLandScape get() = configurationWrapper.orientation == Configuration.ORIENTATION_LANDSCAPE
}
