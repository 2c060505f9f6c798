/*
 * Creates the logging debug list as a DebugDataListImpl over the given repository. It starts with
 * one integer log level choice, followed by boolean switches for individual history and timing
 * logs. It ends with two DEBUG_ switches.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.LogLevel
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenKey
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository
import org.koin.core.component.KoinComponent

class Logging: DebugDataListFactory, KoinComponent {

    override fun createDebugScreen(repository: DebugRepository): DebugDataList {
        return DebugDataListImpl(repository).apply {
            // The int is the ordinal of LogLevel.Verbose, and the fourth argument is the list from
            // LogLevel.toArrayList(), so this entry is INT_TYPE like the cloud URL choice in the
            // development list.
            add(
                DebugData(
                    DebugScreenKey.LOG_LEVEL.key,
                    DebugDataType.INT_TYPE,
                    LogLevel.Verbose.ordinal,
                    com.samsung.knox.securefolder.common.constant.LogLevel.toArrayList()
                )
            )
            // Switches added from here on are passed a mix of true and false. The provisioning,
            // application, remote content, backup/restore, SA, launcher and exception histories
            // get true. Launching time, cloud detail, loading time and the loader get false.
            add(DebugData(DebugScreenKey.LOGGING_LAUNCHING_TIME.key, DebugDataType.BOOLEAN_TYPE, false))
            add(DebugData(DebugScreenKey.LOGGING_PROVISIONING_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_APPLICATION_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_REMOTE_CONTENT_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_BACKUP_RESTORE_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key, DebugDataType.BOOLEAN_TYPE, false))
            add(DebugData(DebugScreenKey.LOGGING_SA_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_LAUNCHER_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_EXCEPTION_HISTORY.key, DebugDataType.BOOLEAN_TYPE, true))
            add(DebugData(DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key, DebugDataType.BOOLEAN_TYPE, false))
            add(DebugData(DebugScreenKey.LOGGING_APPLICATION_LOADER.key, DebugDataType.BOOLEAN_TYPE, false))
            // These two DEBUG_ keys sit in the logging list, so onClick in DebugScreenViewModel
            // applies them through this list, and both are passed false.
            add(DebugData(DebugScreenKey.DEBUG_APP_MANAGEMENT.key, DebugDataType.BOOLEAN_TYPE, false))
            add(DebugData(DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key, DebugDataType.BOOLEAN_TYPE, false))
        }
    }
}
