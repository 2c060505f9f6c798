/*
 * Maps the checked items in edit mode to button states, using each item's uninstallType. It gives
 * alphas of 0.3 or 1 for the uninstall and hide actions and chooses between the uninstall and
 * disable labels.
 */
package com.samsung.knox.launcher.util

import android.content.res.Resources

import com.samsung.knox.securefolder.common.model.Item as App
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class EditModeUtilImpl : EditModeUtil, KoinComponent {

    companion object {}

    override fun getUninstallAlpha(checkedAppList: List<App>): Float {
        // all is true for an empty list, so no selection also gives 0.3; a single non-SYSTEM item
        // is enough for 1.
        val alpha = if (checkedAppList.all { it.uninstallType == UninstallType.SYSTEM }) 0.3f else 1f
        return alpha
    }

    override fun getUninstallText(checkedAppList: List<App>): String {
        // Disable is shown only for a non-empty selection with no UNINSTALL item, e.g. only SYSTEM
        // items.
        val text: String = if (checkedAppList.isEmpty()) {
            get<Resources>().getString(R.string.uninstall)
        } else if (checkedAppList.any { it.uninstallType == UninstallType.UNINSTALL }) {
            get<Resources>().getString(R.string.uninstall)
        } else {
            get<Resources>().getString(R.string.disable)
        }

        return text
    }

    override fun getHideAlpha(checkedAppList: List<App>): Float {
        // Hide is dimmed only when nothing is checked; the item types do not matter.
        return if (checkedAppList.isEmpty()) {
            0.3f
        } else {
            1.0f
        }
    }

}
