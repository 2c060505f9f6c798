package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType

interface InstallUtil {
    fun getUninstallType(item: Item) : UninstallType
}
