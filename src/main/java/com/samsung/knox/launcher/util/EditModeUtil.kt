/*
 * Declares the edit mode values derived from the checked items: uninstall and hide alphas and the
 * uninstall label.
 */
package com.samsung.knox.launcher.util

import com.samsung.knox.securefolder.common.model.Item as App

interface EditModeUtil {
    fun getUninstallAlpha(checkedAppList: List<App>): Float
    fun getUninstallText(checkedAppList: List<App>): String
    fun getHideAlpha(checkedAppList: List<App>): Float
}
