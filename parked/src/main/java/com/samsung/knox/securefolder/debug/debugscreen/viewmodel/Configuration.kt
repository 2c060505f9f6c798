/*
 * Builds the configuration debug screen: three drop-downs and two checkboxes, added to a
 * DebugDataListImpl backed by the given repository. The values written here are only defaults. add
 * passes each one to the repository's typed getter as the fallback and keeps whatever that getter
 * returns.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.FolderGrid
import com.samsung.knox.securefolder.common.constant.UserMode
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenKey
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository

class Configuration : DebugDataListFactory {

    override fun createDebugScreen(repository: DebugRepository): DebugDataList {

        val debugDataList = DebugDataListImpl(repository)
        with(debugDataList) {
            // For drop-down entries the value is an ordinal that also serves as the spinner
            // position. It names the right label only when the spinnerItem array lists the entries
            // in ordinal order.
            add(DebugData(
                key = DebugScreenKey.USER_MODE.key,
                dataType = DebugDataType.INT_TYPE,
                value = UserMode.SecureFolder.ordinal,
                spinnerItem = UserMode.toArrayList())
            )
            // Boolean entries become checkbox rows, and false is passed to repository.getBoolean
            // as the fallback.
            add(DebugData(
                key = DebugScreenKey.CREATE_DUMMY_APPS.key,
                dataType = DebugDataType.BOOLEAN_TYPE,
                value = false)
            )
            add(DebugData(
                key = DebugScreenKey.SYNC_SUB_MAIN_FOLDER_GRID.key,
                dataType = DebugDataType.BOOLEAN_TYPE,
                value = false)
            )
            add(DebugData(
                key = DebugScreenKey.SUB_FOLDER_GRID.key,
                dataType = DebugDataType.INT_TYPE,
                value = FolderGrid.THREE_FOUR.ordinal,
                spinnerItem = FolderGrid.toArrayList())
            )
            add(DebugData(
                key = DebugScreenKey.MAIN_FOLDER_GRID.key,
                dataType = DebugDataType.INT_TYPE,
                value = FolderGrid.THREE_FOUR.ordinal,
                spinnerItem = FolderGrid.toArrayList())
            )
        }
        return debugDataList
    }
}
