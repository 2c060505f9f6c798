/*
 * Keeps debug-screen settings as in-memory fields, each loaded from a DebugRepository under its
 * DebugScreenKey. Construction registers one reload command per key in updateCommandMap, then runs
 * every command once, so each field holds the repository's value from the start. Each refresh
 * reads its key and passes the field's current value as the second argument, so the declared
 * initial values are what first loads offer. After a setting changes, callers pass its key to
 * update to reload just that field. Public flags have private setters, so only the companion
 * refresh functions change them.
 */
package com.samsung.knox.securefolder.common.debug.feature

import com.samsung.knox.securefolder.common.constant.DebugScreenKey
import com.samsung.knox.securefolder.common.constant.LogLevel
import com.samsung.knox.securefolder.common.constant.UserMode
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import org.koin.core.component.KoinComponent

/**
 * The constructor's repository is the only source the refresh functions read from; nothing else in
 * the class writes to it.
 */
class ObneNo(private val repository: DebugRepository) : KoinComponent {
    private var createDummyApps: Boolean = false
    private var debugAppManagement: Boolean = false

    var debugBackupAsUninstall: Boolean = false
        private set

    var enableAutoLock10Seconds: Boolean = false
        private set

    var enableCloudBackupAllDevices: Boolean = false
        private set

    var enableCloudRestoreAllDevices: Boolean = false
        private set

    var enableRemoteContentResultView: Boolean = false
        private set

    private var installDefaultApps: Boolean = false
    private var loggingApplicationLoadingTime: Boolean = false

    var loggingCloudDetailHistory: Boolean = false
        private set

    var loggingDragEvent: Boolean = false
        private set

    var loggingLaunchingTime: Boolean = false
        private set

    var loggingPackageLoader: Boolean = false
        private set

    var loggingSCADetail: Boolean = false
        private set

    var loggingThreadName: Boolean = false
        private set

    var loggingTouchEvent: Boolean = false
        private set

    var skipSettingSamsungAccount: Boolean = false
        private set
    /**
     * Holds an ordinal of UserMode rather than the enum itself, because refreshUserMode reads it
     * with getInt; it starts at SecureFolder's ordinal.
     */
    private var userMode: Int = UserMode.SecureFolder.ordinal
    /**
     * Also an ordinal, of LogLevel, starting at Information's and reloaded with getInt.
     */
    private var logLevel: Int = LogLevel.Information.ordinal
    /**
     * Unlike the other flags it starts true, so the first load offers true as the second argument
     * to getBoolean.
     */
    var enableSca: Boolean = true
        private set

    // Debug screen key -> command that reloads the matching value from the repository
    private val updateCommandMap: HashMap<String, Runnable> = HashMap()

    /**
     * The map initializer above must run before this block, and Kotlin runs initializers in
     * declaration order. The commands run in HashMap order, which is unspecified, but each one
     * touches only its own field.
     */
    init {
        initCommand()
        for (entry in updateCommandMap.values) {
            entry.run()
        }
    }

    /**
     * Makes 20 registration calls and reads nothing yet. If two DebugScreenKey entries shared a
     * key string, the later put would replace the earlier command and one field would never load.
     */
    private fun initCommand() {
        updateUserMode()
        updateCreateDummyApps()
        updateInstallDefaultApps()
        updateLogLevel()
        updateLoggingLaunchingTime()
        updateLoggingCloudDetailHistory()
        updateLoggingApplicationLoadingTime()
        updateLoggingApplicationLoader()
        updateLoggingThreadName()
        updateLoggingTouchEvent()
        updateLoggingScaDetail()
        updateDebugAppManagement()
        updateSkipSettingSamsungAccount()
        updateDebugBackupAsUninstall()
        updateEnableRemoteContentResultView()
        updateEnableCloudBackupAllDevices()
        updateEnableCloudRestoreAllDevices()
        updateEnableSca()
        updateLoggingDragEvent()
        updateEnableAutoLock10Seconds()
    }

    /**
     * Like every update* function below, this only stores a Runnable that captures this; the
     * repository is read when the Runnable runs, at init or through update.
     */
    private fun updateCreateDummyApps() {
        updateCommandMap[DebugScreenKey.CREATE_DUMMY_APPS.key] = Runnable { refreshCreateDummyApps(this) }
    }

    private fun updateDebugAppManagement() {
        updateCommandMap[DebugScreenKey.DEBUG_APP_MANAGEMENT.key] = Runnable { refreshDebugAppManagement(this) }
    }

    private fun updateDebugBackupAsUninstall() {
        updateCommandMap[DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key] =
            Runnable { refreshDebugBackupAsUninstall(this) }
    }

    private fun updateEnableAutoLock10Seconds() {
        updateCommandMap[DebugScreenKey.ENABLE_AUTO_LOCK_10_SECONDS.key] =
            Runnable { refreshEnableAutoLock10Seconds(this) }
    }

    private fun updateEnableCloudBackupAllDevices() {
        updateCommandMap[DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key] =
            Runnable { refreshEnableCloudBackupAllDevices(this) }
    }

    private fun updateEnableCloudRestoreAllDevices() {
        updateCommandMap[DebugScreenKey.ENABLE_CLOUD_RESTORE_ALL_DEVICES.key] =
            Runnable { refreshEnableCloudRestoreAllDevices(this) }
    }

    private fun updateEnableRemoteContentResultView() {
        updateCommandMap[DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key] =
            Runnable { refreshEnableRemoteContentResultView(this) }
    }

    private fun updateEnableSca() {
        updateCommandMap[DebugScreenKey.ENABLE_SCA.key] = Runnable { refreshEnableSca(this) }
    }

    private fun updateInstallDefaultApps() {
        updateCommandMap[DebugScreenKey.INSTALL_DEFAULT_APPS.key] = Runnable { refreshInstallDefaultApps(this) }
    }

    private fun updateLogLevel() {
        updateCommandMap[DebugScreenKey.LOG_LEVEL.key] = Runnable { refreshLogLevel(this) }
    }

    /**
     * Registered under LOGGING_PACKAGE_LOADER, and its refresh writes loggingPackageLoader, so the
     * key, not this method's name, decides which field changes.
     */
    private fun updateLoggingApplicationLoader() {
        updateCommandMap[DebugScreenKey.LOGGING_PACKAGE_LOADER.key] = Runnable { refreshLoggingApplicationLoader(this) }
    }

    private fun updateLoggingApplicationLoadingTime() {
        updateCommandMap[DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key] =
            Runnable { refreshLoggingApplicationLoadingTime(this) }
    }

    private fun updateLoggingCloudDetailHistory() {
        updateCommandMap[DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key] =
            Runnable { refreshLoggingCloudDetailHistory(this) }
    }

    private fun updateLoggingDragEvent() {
        updateCommandMap[DebugScreenKey.LOGGING_DRAG_EVENT.key] = Runnable { refreshLoggingDragEvent(this) }
    }

    private fun updateLoggingLaunchingTime() {
        updateCommandMap[DebugScreenKey.LOGGING_LAUNCHING_TIME.key] = Runnable { refreshLoggingLaunchingTime(this) }
    }

    private fun updateLoggingScaDetail() {
        updateCommandMap[DebugScreenKey.LOGGING_SCA_DETAIL.key] = Runnable { refreshLoggingScaDetail(this) }
    }

    private fun updateLoggingThreadName() {
        updateCommandMap[DebugScreenKey.LOGGING_THREAD_NAME.key] =
            Runnable { refreshLoggingThreadName(this) }
    }

    private fun updateLoggingTouchEvent() {
        updateCommandMap[DebugScreenKey.LOGGING_TOUCH_EVENT.key] =
            Runnable { refreshLoggingTouchEvent(this) }
    }

    /**
     * The command is kept under the same key its refresh later reads, so update(key) and the
     * stored value always refer to one setting.
     */
    private fun updateSkipSettingSamsungAccount() {
        updateCommandMap[DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key] =
            Runnable { refreshSkipSettingSamsungAccount(this) }
    }

    private fun updateUserMode() {
        updateCommandMap[DebugScreenKey.USER_MODE.key] = Runnable { refreshUserMode(this) }
    }

    /**
     * The lookup result is either a Runnable or null. run() returns Unit, which is not null, so
     * the elvis branch fires only for an unregistered key. For example,
     * update(DebugScreenKey.LOG_LEVEL.key) reloads logLevel alone, while update("unknown") throws
     * IllegalArgumentException.
     */
    fun update(key: String) {
        updateCommandMap[key]?.run()
            ?: throw IllegalArgumentException("Key[$key] don't find map!!")
    }

    /**
     * The refresh functions take the instance as a parameter instead of being members. Being
     * inside the class, the companion can still use the private setters and private fields.
     */
    companion object {
        /**
         * Like every refresh here, it reads the stored value for its own key and writes it back to
         * the matching field. When the key holds nothing new, the field is offered its present
         * value.
         */
        private fun refreshLoggingScaDetail(feature: ObneNo) {
            feature.loggingSCADetail =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_SCA_DETAIL.key, feature.loggingSCADetail)
        }

        private fun refreshDebugAppManagement(feature: ObneNo) {
            feature.debugAppManagement =
                feature.repository.getBoolean(DebugScreenKey.DEBUG_APP_MANAGEMENT.key, feature.debugAppManagement)
        }

        private fun refreshEnableRemoteContentResultView(feature: ObneNo) {
            feature.enableRemoteContentResultView =
                feature.repository.getBoolean(DebugScreenKey.ENABLE_REMOTE_CONTENT_RESULT_VIEW.key, feature.enableRemoteContentResultView)
        }

        /**
         * Because enableSca starts true, a first load that falls back to the second argument
         * leaves SCA enabled.
         */
        private fun refreshEnableSca(feature: ObneNo) {
            feature.enableSca =
                feature.repository.getBoolean(DebugScreenKey.ENABLE_SCA.key, feature.enableSca)
        }

        /**
         * Each refresh writes only its own field, so running one never changes another setting.
         */
        private fun refreshEnableCloudRestoreAllDevices(feature: ObneNo) {
            feature.enableCloudRestoreAllDevices =
                feature.repository.getBoolean(DebugScreenKey.ENABLE_CLOUD_RESTORE_ALL_DEVICES.key, feature.enableCloudRestoreAllDevices)
        }

        private fun refreshLoggingDragEvent(feature: ObneNo) {
            feature.loggingDragEvent =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_DRAG_EVENT.key, feature.loggingDragEvent)
        }

        private fun refreshLoggingThreadName(feature: ObneNo) {
            feature.loggingThreadName =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_THREAD_NAME.key, feature.loggingThreadName)
        }

        private fun refreshLoggingCloudDetailHistory(feature: ObneNo) {
            feature.loggingCloudDetailHistory =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_CLOUD_DETAIL_HISTORY.key, feature.loggingCloudDetailHistory)
        }

        private fun refreshLoggingTouchEvent(feature: ObneNo) {
            feature.loggingTouchEvent =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_TOUCH_EVENT.key, feature.loggingTouchEvent)
        }

        private fun refreshEnableCloudBackupAllDevices(feature: ObneNo) {
            feature.enableCloudBackupAllDevices =
                feature.repository.getBoolean(DebugScreenKey.ENABLE_CLOUD_BACKUP_ALL_DEVICES.key, feature.enableCloudBackupAllDevices)
        }

        private fun refreshInstallDefaultApps(feature: ObneNo) {
            feature.installDefaultApps =
                feature.repository.getBoolean(DebugScreenKey.INSTALL_DEFAULT_APPS.key, feature.installDefaultApps)
        }

        /**
         * Works like the other boolean refreshes: one getBoolean call with the field's own key,
         * then one assignment.
         */
        private fun refreshLoggingLaunchingTime(feature: ObneNo) {
            feature.loggingLaunchingTime =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_LAUNCHING_TIME.key, feature.loggingLaunchingTime)
        }

        /**
         * Writes through the private setter of a public property; outside code can read the result
         * but cannot set it.
         */
        private fun refreshSkipSettingSamsungAccount(feature: ObneNo) {
            feature.skipSettingSamsungAccount =
                feature.repository.getBoolean(DebugScreenKey.SKIP_SETTING_SAMSUNG_ACCOUNT.key, feature.skipSettingSamsungAccount)
        }

        private fun refreshEnableAutoLock10Seconds(feature: ObneNo) {
            feature.enableAutoLock10Seconds =
                feature.repository.getBoolean(DebugScreenKey.ENABLE_AUTO_LOCK_10_SECONDS.key, feature.enableAutoLock10Seconds)
        }

        /**
         * Uses getInt rather than getBoolean. The int is stored as read; nothing here turns it
         * back into a LogLevel entry.
         */
        private fun refreshLogLevel(feature: ObneNo) {
            feature.logLevel =
                feature.repository.getInt(DebugScreenKey.LOG_LEVEL.key, feature.logLevel)
        }

        private fun refreshDebugBackupAsUninstall(feature: ObneNo) {
            feature.debugBackupAsUninstall =
                feature.repository.getBoolean(DebugScreenKey.DEBUG_BACKUP_AS_UNINSTALL.key, feature.debugBackupAsUninstall)
        }

        /**
         * Also uses getInt, and starts from SecureFolder's ordinal. The value is kept as a raw
         * int, the same way logLevel is.
         */
        private fun refreshUserMode(feature: ObneNo) {
            feature.userMode =
                feature.repository.getInt(DebugScreenKey.USER_MODE.key, feature.userMode)
        }

        /**
         * The method name says ApplicationLoader, but it reads LOGGING_PACKAGE_LOADER and sets
         * loggingPackageLoader.
         */
        private fun refreshLoggingApplicationLoader(feature: ObneNo) {
            feature.loggingPackageLoader =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_PACKAGE_LOADER.key, feature.loggingPackageLoader)
        }

        /**
         * Writes a private flag that no code in this class reads; only the repository value ends
         * up in it.
         */
        private fun refreshLoggingApplicationLoadingTime(feature: ObneNo) {
            feature.loggingApplicationLoadingTime =
                feature.repository.getBoolean(DebugScreenKey.LOGGING_APPLICATION_LOADING_TIME.key, feature.loggingApplicationLoadingTime)
        }

        /**
         * Reads CREATE_DUMMY_APPS, offering createDummyApps' current value, initially false, as
         * the second argument.
         */
        private fun refreshCreateDummyApps(feature: ObneNo) {
            feature.createDummyApps =
                feature.repository.getBoolean(DebugScreenKey.CREATE_DUMMY_APPS.key, feature.createDummyApps)
        }
    }
}
