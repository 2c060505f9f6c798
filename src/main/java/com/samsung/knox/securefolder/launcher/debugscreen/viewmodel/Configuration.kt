/*
 * Builds the configuration debug list: createDebugScreen wraps the given repository in a new
 * DebugDataListImpl and adds two entries. The first is an int user mode offered with spinner
 * items, and the second is a boolean for dummy apps. DebugScreenViewModel later changes them only
 * through the list returned here.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.constant.UserMode
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListImpl

class Configuration: DebugDataListFactory {
    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            // The value is an enum ordinal, so reordering the UserMode constants changes which
            // mode a stored int stands for.
            add(
                DebugData(
                    key = DebugScreenKey.USER_MODE.key,
                    dataType = DebugDataType.INT_TYPE,
                    value = UserMode.SecureFolder.ordinal,
                    spinnerItem = UserMode.toArrayList()
                )
            )

            // This is a plain boolean with no spinner items, so a tap on it must supply a Boolean
            // for the cast in setValue.
            add(
                DebugData(
                    key = DebugScreenKey.CREATE_DUMMY_APPS.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )
        }
    }
}
