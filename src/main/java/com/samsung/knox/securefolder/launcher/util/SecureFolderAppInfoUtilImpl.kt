/*
 * Supplies the app name resource, the shortcut activity class name and the icon set to the shared
 * application-info base class.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.common.helper.AbstractApplicationInfoUtil
import com.samsung.knox.securefolder.launcher.R

class SecureFolderAppInfoUtilImpl : AbstractApplicationInfoUtil() {
    override fun getDefaultAppNameResId(): Int {
        return R.string.secure_folder_app_name
    }

    /**
     * This plain string is not checked when compiled, so it must match the activity's fully
     * qualified class name.
     */
    override fun getShortcutActivityPath(): String {
       return "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
    }

    /**
     * This overwrites shared IconList state, so readers see this icon set only after this call.
     */
    override fun initIconList() {
        IconList.iconList = IconList.secureFolderIconList
        IconList.LAST_ICON_POSITION = 20
    }
}
