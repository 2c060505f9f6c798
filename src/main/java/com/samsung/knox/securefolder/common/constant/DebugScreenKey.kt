/*
 * Enumerates debug screen entries, each paired with a fixed text key.
 */
package com.samsung.knox.securefolder.common.constant

/**
 * key holds a readable text for each entry, separate from the enum name. Any lookup by text must
 * match this string exactly, including its case and wording.
 */
enum class DebugScreenKey(val key: String) {
    USER_MODE("User mode"),
    CREATE_DUMMY_APPS("Create dummy apps"),
    INSTALL_DEFAULT_APPS("Install default apps"),
    LOG_LEVEL("Log level"),
    LOGGING_LAUNCHING_TIME("Logging launching time"),
    LOGGING_CLOUD_DETAIL_HISTORY("Logging cloud detail history"),
    LOGGING_APPLICATION_LOADING_TIME("Logging application loading time"),
    LOGGING_PACKAGE_LOADER("Logging package loader"),
    LOGGING_THREAD_NAME("Logging thread name"),
    LOGGING_TOUCH_EVENT("Logging touch event"),
    LOGGING_SCA_DETAIL("Logging SCA detail"),
    DEBUG_APP_MANAGEMENT("Debug app management"),
    SKIP_SETTING_SAMSUNG_ACCOUNT("Skip setting samsung account"),
    DEBUG_BACKUP_AS_UNINSTALL("Debug backup as uninstall"),
    ENABLE_REMOTE_CONTENT_RESULT_VIEW("Enable remote content result view"),
    /**
     * The key says "device" although the constant says DEVICES, so a text lookup must use the
     * singular form.
     */
    ENABLE_CLOUD_BACKUP_ALL_DEVICES("Enable cloud backup all device"),
    ENABLE_CLOUD_RESTORE_ALL_DEVICES("Enable cloud restore all device"),
    ENABLE_SCA("Enable SCA"),
    DISABLE_SETTING_ON_FORENSIC("Disable setting on forensic"),
    REFLECTION_TEST("Reflection test"),
    KOIN_TEST("Koin test"),
    /**
     * The key wording, "Logging dragging event", differs from the constant name.
     */
    LOGGING_DRAG_EVENT("Logging dragging event"),
    ENABLE_ENCRYPT("Enable encrypt"),
    SHOW_MANAGED_CONFIGURATIONS("Show Managed Configurations List"),
    ENABLE_RCP_WORKMANAGER("Enable work manager in remote contents provider"),
    ENABLE_AUTO_LOCK_10_SECONDS("Enable auto lock 10 seconds")
}
