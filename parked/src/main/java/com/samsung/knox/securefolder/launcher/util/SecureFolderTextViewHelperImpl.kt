/*
 * Chooses the title view width by multiplying the launcher window width by a converted resource
 * value, truncated to an int. In landscape while editing it uses title_width_edit_mode, and
 * otherwise title_width. For example, a value of 0.5 with a window width of 1080 gives 540.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.common.util.ui.isOrientationLandscape
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.securefolder.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SecureFolderTextViewHelperImpl : SecureFolderTextViewHelper, KoinComponent {
    private fun getTitleViewWidthInEditMode(): Int {
        val launcherUtil = get<LauncherUtil>()
        val titleWidthInEditMode = launcherUtil.getConvertedResourceValue(R.string.title_width_edit_mode)
        return (launcherUtil.windowWidth * titleWidthInEditMode).toInt()
    }

    override fun getTitleViewWidth(isEditing: Boolean): Int {
        val configurationWrapper: ConfigurationWrapper = get()
        // Editing in portrait still uses the normal width.
        if (configurationWrapper.isOrientationLandscape() &&
            (isEditing)) {
            return getTitleViewWidthInEditMode()
        }
        return getTitleViewWidth()
    }

    private fun getTitleViewWidth(): Int {
        val launcherUtil = get<LauncherUtil>()
        val titleWidth = launcherUtil.getConvertedResourceValue(R.string.title_width)
        return (launcherUtil.windowWidth * titleWidth).toInt()
    }
}
