/*
 * Builds the development debug list: createDebugScreen wraps the given repository in a new
 * DebugDataListImpl and adds seven boolean toggles followed by two buttons. Only ENABLE_SCA and
 * ENABLE_RCP_WORKMANAGER are added with true, and the other toggles are added with false. A tap on
 * any toggle goes through DebugScreenViewModel.onClick, which casts the value to Boolean, sets it
 * on this list by key, and then passes the key to obneNo.update.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListImpl

import org.koin.core.component.KoinComponent

class Development: DebugDataListFactory, KoinComponent {

    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            // Each call creates a new list and new DebugData objects, so nothing set on an earlier
            // list is carried over by this code.
            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            // Backup and restore are separate keys, and each is toggled on its own.
            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_CLOUD_RESTORE_ALL_DEVICES.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            // This toggle is added with true, unlike the four toggles before it.
            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_SCA.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = true
                )
            )

            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_ENCRYPT.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            // This toggle is also added with true.
            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_RCP_WORKMANAGER.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = true
                )
            )

            // This toggle is added with false, like the other keys that are not SCA or RCP work
            // manager.
            add(
                DebugData(
                    key = DebugScreenKey.ENABLE_AUTO_LOCK_10_SECONDS.key,
                    dataType = DebugDataType.BOOLEAN_TYPE,
                    value = false
                )
            )

            // Buttons carry Unit because they hold no value. Tapping one calls execute on its key,
            // and obneNo.update is skipped for it.
            add(
                DebugData(
                    key = DebugScreenKey.REFLECTION_TEST.key,
                    dataType = DebugDataType.BUTTON_TYPE,
                    value = Unit
                )
            )

            // Like REFLECTION_TEST, this is a BUTTON_TYPE entry, so setValue never reads or casts
            // its Unit value.
            add(
                DebugData(
                    key = DebugScreenKey.KOIN_TEST.key,
                    dataType = DebugDataType.BUTTON_TYPE,
                    value = Unit
                )
            )
        }
    }
}
