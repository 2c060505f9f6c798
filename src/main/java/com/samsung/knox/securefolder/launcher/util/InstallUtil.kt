package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.constant.InstallOption
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.launcher.model.App

interface InstallUtil {
    fun getUninstallType(item: Item) : UninstallType

    /** What the earlier launcher offers for an app: uninstall, disable, or neither. */
    fun getInstallType(app: App): InstallOption
}
