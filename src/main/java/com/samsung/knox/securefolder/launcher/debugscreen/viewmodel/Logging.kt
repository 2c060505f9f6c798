/*
 * Builds the entries for a logging debug screen. createDebugScreen wraps the given repository in a
 * new DebugDataListImpl and adds one integer entry for the log level, followed by ten boolean
 * switches that each start as false. Entries go into the list in the order of the add calls, so
 * reordering the calls reorders the list.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.constant.LogLevel
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListImpl
import org.koin.core.component.KoinComponent

class Logging : DebugDataListFactory, KoinComponent {
  /**
   * Each call returns a fresh list built over the same repository, so the entries are added again
   * on every call rather than shared between lists.
   */
  override fun createDebugScreen(repository: DebugRepository): DebugDataList {
    return DebugDataListImpl(repository).apply {
      // The log level entry stores an ordinal with Verbose's ordinal as its initial value. It is
      // the only entry given a fourth argument, LogLevel.toArrayList().
      add(
        DebugData(
          DebugScreenKey.LOG_LEVEL.key,
          DebugDataType.INT_TYPE,
          LogLevel.Verbose.ordinal,
          LogLevel.toArrayList())
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_LAUNCHING_TIME.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_PACKAGE_LOADER.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_THREAD_NAME.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
          DebugData(
              DebugScreenKey.LOGGING_TOUCH_EVENT.key,
              DebugDataType.BOOLEAN_TYPE,
              false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_SCA_DETAIL.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.LOGGING_DRAG_EVENT.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      // The last two entries use DEBUG_ keys instead of LOGGING_ keys but are built the same way,
      // as boolean entries defaulting to false.
      add(
        DebugData(
          DebugScreenKey.DEBUG_APP_MANAGEMENT.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
      add(
        DebugData(
          DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key,
          DebugDataType.BOOLEAN_TYPE,
          false)
      )
    }
  }
}
