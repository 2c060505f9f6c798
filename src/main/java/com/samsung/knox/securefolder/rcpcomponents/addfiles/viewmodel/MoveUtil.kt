package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import com.samsung.knox.securefolder.common.util.VersionUtil

object MoveUtil {

    /**
     * Compares the integer One UI version from VersionUtil. The bound is inclusive.
     */
    fun isMyFilesPickerInterfaceChanged(): Boolean {
        // MyFiles uses a different picker interface from this One UI version on
        return (VersionUtil.oneUIVersion >= 110500)
    }
}
