/*
 * Keeps the debug-screen settings in memory, loading each one from a DebugRepository under its
 * DebugScreenKey key. When the object is built, it registers one Runnable per key in a map and
 * then runs all of them, so every registered field starts from the stored value. The field's
 * initializer serves as the fallback when the repository is given it as the default. After a
 * stored value changes, a caller passes that key to update, which re-runs only that key's
 * Runnable. Int settings hold enum ordinals, not enum instances, and launchingTimeRecordingIsOver
 * is the one field never read from the repository.
 */
package com.samsung.knox.securefolder.debug

import com.samsung.knox.securefolder.common.constant.FolderGrid
import com.samsung.knox.securefolder.common.constant.LogLevel
import com.samsung.knox.securefolder.common.constant.SamsungCloudServerUrl
import com.samsung.knox.securefolder.common.constant.UserMode
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenKey
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository

/**
 * Every Runnable reads through repository, so it must be usable during construction, since init
 * runs all of them at once.
 */
class ObneNo(val repository: DebugRepository) {
    /**
     * Maps a DebugScreenKey key string to the Runnable that re-reads that single setting. Each
     * Runnable touches only its own key and field, so the HashMap's unordered iteration in init
     * doesn't affect the result.
     */
    private val updateCommandMap = HashMap<String, Runnable>()

    /************************ debug menu ************************/
    var userMode = UserMode.SecureFolder.ordinal

    /**
     * Values written here are defaults. Each one is passed to the repository as the fallback, so
     * it survives only when nothing is stored under its key.
     */
    var createDummyApps = false

    var installDefaultApps = false

    /************************ debug log menu ************************/
    var logLevel = LogLevel.Information.ordinal

    var loggingLaunchingTime = false

    /**
     * This is true only while the toggle is on and recording hasn't finished. Because
     * launchingTimeRecordingIsOver starts as true, it stays false until some caller sets that flag
     * to false.
     */
    fun shouldRecordLaunchingTime() : Boolean {
        return loggingLaunchingTime && !launchingTimeRecordingIsOver
    }

    /**
     * Most history toggles default to true. Cloud detail history, application loading time and
     * application loader default to false.
     */
    var loggingProvisioningHistory = true

    var loggingApplicationHistory = true

    var loggingExceptionHistory = true

    var loggingRemoteContentHistory = true

    var loggingBackupRestoreHistory = true

    var loggingCloudDetailHistory = false

    var loggingSAHistory = true

    var loggingLauncherHistory = true

    var loggingApplicationLoadingTime = false

    var loggingApplicationLoader = false

    /************************ debug app menu ************************/
    var debugAppManagement = false

    /************************ debug grid menu ************************/
    var syncSubMainFolderGrid = false
    /**
     * This holds a FolderGrid ordinal (THREE_FOUR by default), read with getInt like
     * mainFolderGrid below. Callers must map it back to the enum themselves.
     */
    var subFolderGrid = FolderGrid.THREE_FOUR.ordinal
    var mainFolderGrid = FolderGrid.THREE_FOUR.ordinal

    /************************ debug others menu ************************/
    var skipSettingSamsungAccount = false

    var debugBackupAsUninstall = false

    var enableRemoteContentResultView = false

    var enableCloudBackupAllDevices = false

    /**
     * This holds a SamsungCloudServerUrl ordinal and is loaded with getInt like the other
     * enum-backed settings.
     */
    var samsungCloudServerUrl = SamsungCloudServerUrl.CountryCode.ordinal

    var useShortcutManager = true

    /**
     * No key is registered for this field, so neither init nor update ever changes it. It changes
     * only by direct assignment.
     */
    var launchingTimeRecordingIsOver: Boolean = true

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Every field above
     * must stay declared before this block, or its initializer would overwrite the value loaded
     * here.
     */
    init {
        initCommand()

        // This first pass loads every registered setting. With nothing stored, for example,
        // logLevel keeps the ordinal of LogLevel.Information.
        updateCommandMap.values.forEach {
            it.run()
        }
    }

    fun update(key: String) {
        // run() returns Unit, never null, so the elvis branch throws only when no Runnable is
        // registered for key. For example, update(DebugScreenKey.LOG_LEVEL.key) re-reads logLevel,
        // using its current value as the default.
        updateCommandMap[key]?.run() ?: throw IllegalArgumentException("Key[$key] don't find map!!")
    }

    /**
     * Each call below only stores a Runnable and reads nothing yet. If two DebugScreenKey entries
     * shared the same key string, the later registration would replace the earlier one.
     */
    private fun initCommand() {
        updateUserMode()
        updateCreateDummyApps()
        updateInstallDefaultApps()

        // These register the log-menu settings. Only logLevel is an Int; the rest are Boolean
        // toggles.
        updateLogLevel()
        updateLoggingLaunchingTime()
        updateLoggingProvisioningHistory()
        updateLoggingApplicationHistory()
        updateLoggingExceptionHistory()
        updateLoggingRemoteContentHistory()
        updateLoggingBackupRestoreHistory()
        updateLoggingCloudDetailHistory()
        updateLoggingSAHistory()
        updateLoggingLauncherHistory()
        updateLoggingApplicationLoadingTime()
        updateLoggingApplicationLoader()

        // These register the app, grid and other-menu settings, including the three grid values
        // that are kept as separate keys.
        updateDebugAppManagement()
        updateSyncSubMainFolderGrid()
        updateSubFolderGrid()
        updateMainFolderGrid()
        updateSkipSettingSamsungAccount()
        updateDebugBackupAsUninstall()
        updateEnableRemoteContentResultView()
        updateEnableCloudBackupAllDevices()
        updateSamsungCloudServerUrl()
        updateUseAddShortcutAPI()
    }

    private fun updateUserMode() {
        updateCommandMap[DebugScreenKey.USER_MODE.key] = Runnable {
            // Passing the current userMode as the default means a missing key leaves the field
            // unchanged instead of resetting it.
            userMode = repository.getInt(DebugScreenKey.USER_MODE.key, userMode)
        }
    }

    private fun updateCreateDummyApps() {
        updateCommandMap[DebugScreenKey.CREATE_DUMMY_APPS.key] = Runnable {
            createDummyApps = repository.getBoolean(DebugScreenKey.CREATE_DUMMY_APPS.key, createDummyApps)
        }
    }

    private fun updateInstallDefaultApps() {
        updateCommandMap[DebugScreenKey.INSTALL_DEFAULT_APPS.key] = Runnable {
            installDefaultApps = repository.getBoolean(DebugScreenKey.INSTALL_DEFAULT_APPS.key, installDefaultApps)
        }
    }

    private fun updateLogLevel() {
        updateCommandMap[DebugScreenKey.LOG_LEVEL.key] = Runnable {
            logLevel = repository.getInt(DebugScreenKey.LOG_LEVEL.key, logLevel)
        }
    }

    private fun updateLoggingLaunchingTime() {
        updateCommandMap[DebugScreenKey.LOGGING_LAUNCHING_TIME.key] = Runnable {
            // This feeds shouldRecordLaunchingTime, so re-running it through update turns
            // recording on or off right away, as long as recording isn't finished.
            loggingLaunchingTime = repository.getBoolean(DebugScreenKey.LOGGING_LAUNCHING_TIME.key, loggingLaunchingTime)
        }
    }

    private fun updateLoggingProvisioningHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_PROVISIONING_HISTORY.key] = Runnable {
            loggingProvisioningHistory = repository.getBoolean(DebugScreenKey.LOGGING_PROVISIONING_HISTORY.key, loggingProvisioningHistory)
        }
    }

    private fun updateLoggingApplicationHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_APPLICATION_HISTORY.key] = Runnable {
            loggingApplicationHistory = repository.getBoolean(DebugScreenKey.LOGGING_APPLICATION_HISTORY.key, loggingApplicationHistory)
        }
    }

    private fun updateLoggingExceptionHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_EXCEPTION_HISTORY.key] = Runnable {
            loggingExceptionHistory = repository.getBoolean(DebugScreenKey.LOGGING_EXCEPTION_HISTORY.key, loggingExceptionHistory)
        }
    }

    private fun updateLoggingRemoteContentHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_REMOTE_CONTENT_HISTORY.key] = Runnable {
            loggingRemoteContentHistory = repository.getBoolean(DebugScreenKey.LOGGING_REMOTE_CONTENT_HISTORY.key, loggingRemoteContentHistory)
        }
    }

    private fun updateLoggingBackupRestoreHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_BACKUP_RESTORE_HISTORY.key] = Runnable {
            loggingBackupRestoreHistory = repository.getBoolean(DebugScreenKey.LOGGING_BACKUP_RESTORE_HISTORY.key, loggingBackupRestoreHistory)
        }
    }

    private fun updateLoggingCloudDetailHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key] = Runnable {
            loggingCloudDetailHistory = repository.getBoolean(DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key, loggingCloudDetailHistory)
        }
    }

    private fun updateLoggingSAHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_SA_HISTORY.key] = Runnable {
            loggingSAHistory = repository.getBoolean(DebugScreenKey.LOGGING_SA_HISTORY.key, loggingSAHistory)
        }
    }

    private fun updateLoggingLauncherHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_LAUNCHER_HISTORY.key] = Runnable {
            loggingLauncherHistory = repository.getBoolean(DebugScreenKey.LOGGING_LAUNCHER_HISTORY.key, loggingLauncherHistory)
        }
    }

    private fun updateLoggingApplicationLoadingTime() {
        updateCommandMap[DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key] = Runnable {
            loggingApplicationLoadingTime = repository.getBoolean(DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key, loggingApplicationLoadingTime)
        }
    }

    private fun updateLoggingApplicationLoader() {
        updateCommandMap[DebugScreenKey.LOGGING_APPLICATION_LOADER.key] = Runnable {
            loggingApplicationLoader = repository.getBoolean(DebugScreenKey.LOGGING_APPLICATION_LOADER.key, loggingApplicationLoader)
        }
    }

    private fun updateDebugAppManagement() {
        updateCommandMap[DebugScreenKey.DEBUG_APP_MANAGEMENT.key] = Runnable {
            debugAppManagement = repository.getBoolean(DebugScreenKey.DEBUG_APP_MANAGEMENT.key, debugAppManagement)
        }
    }

    private fun updateSyncSubMainFolderGrid() {
        updateCommandMap[DebugScreenKey.SYNC_SUB_MAIN_FOLDER_GRID.key] = Runnable {
            // This flag is stored on its own. Nothing here copies subFolderGrid into
            // mainFolderGrid or back when it is true.
            syncSubMainFolderGrid = repository.getBoolean(DebugScreenKey.SYNC_SUB_MAIN_FOLDER_GRID.key, syncSubMainFolderGrid)
        }
    }

    private fun updateSubFolderGrid() {
        updateCommandMap[DebugScreenKey.SUB_FOLDER_GRID.key] = Runnable {
            // Whatever Int is stored is assigned as is, with no check that it is a valid
            // FolderGrid ordinal.
            subFolderGrid = repository.getInt(DebugScreenKey.SUB_FOLDER_GRID.key, subFolderGrid)
        }
    }

    private fun updateMainFolderGrid() {
        updateCommandMap[DebugScreenKey.MAIN_FOLDER_GRID.key] = Runnable {
            mainFolderGrid = repository.getInt(DebugScreenKey.MAIN_FOLDER_GRID.key, mainFolderGrid)
        }
    }

    private fun updateSkipSettingSamsungAccount() {
        updateCommandMap[DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key] = Runnable {
            skipSettingSamsungAccount = repository.getBoolean(DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key, skipSettingSamsungAccount)
        }
    }

    private fun updateDebugBackupAsUninstall() {
        updateCommandMap[DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key] = Runnable {
            debugBackupAsUninstall = repository.getBoolean(DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key, debugBackupAsUninstall)
        }
    }

    private fun updateEnableRemoteContentResultView() {
        updateCommandMap[DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key] = Runnable {
            enableRemoteContentResultView = repository.getBoolean(DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key, enableRemoteContentResultView)
        }
    }

    private fun updateEnableCloudBackupAllDevices() {
        updateCommandMap[DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key] = Runnable {
            enableCloudBackupAllDevices = repository.getBoolean(DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key, enableCloudBackupAllDevices)
        }
    }

    private fun updateSamsungCloudServerUrl() {
        updateCommandMap[DebugScreenKey.SAMSUNG_CLOUD_SERVER_URL.key] = Runnable {
            // As with the grids, any stored Int becomes the ordinal without a range check.
            samsungCloudServerUrl = repository.getInt(DebugScreenKey.SAMSUNG_CLOUD_SERVER_URL.key, samsungCloudServerUrl)
        }
    }

    private fun updateUseAddShortcutAPI() {
        // This registers under the USE_SHORTCUT_MANAGER key and writes useShortcutManager, so
        // update must be called with that key's string to refresh it.
        updateCommandMap[DebugScreenKey.USE_SHORTCUT_MANAGER.key] = Runnable {
            useShortcutManager = repository.getBoolean(DebugScreenKey.USE_SHORTCUT_MANAGER.key, useShortcutManager)
        }
    }
}
