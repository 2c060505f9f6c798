/*
 * Lists the debug screen's settings, and each constant pairs its name with a readable string kept
 * in key. The wording of the string does not always follow the name.
 */
package com.samsung.knox.securefolder.debug.debugscreen.constant

/**
 * Every key string is distinct, so a lookup by string matches at most one constant. A new entry
 * must keep that, and changing a string changes what any lookup by string finds.
 */
enum class DebugScreenKey(val key: String) {
    USER_MODE("User mode"),
    CREATE_DUMMY_APPS("Create dummy apps"),

    INSTALL_DEFAULT_APPS("Install default apps"),

    LOG_LEVEL("Log level"),
    LOGGING_LAUNCHING_TIME("Logging launching time"),
    LOGGING_PROVISIONING_HISTORY("Logging provisioning history"),
    LOGGING_APPLICATION_HISTORY("Logging application history"),
    LOGGING_REMOTE_CONTENT_HISTORY("Logging remote content history"),
    LOGGING_BACKUP_RESTORE_HISTORY("Logging backup restore history"),
    LOGGING_CLOUD_DETAIL_HISTORY("Logging cloud detail history"),
    LOGGING_EXCEPTION_HISTORY("Logging exception history"),
    LOGGING_SA_HISTORY("Logging sa history"),
    LOGGING_LAUNCHER_HISTORY("Logging launcher history"),
    LOGGING_APPLICATION_LOADING_TIME("Logging application loading time"),
    LOGGING_APPLICATION_LOADER("Logging application loader"),

    DEBUG_APP_MANAGEMENT("Debug app management"),
    /**
     * The string here reads differently from the constant name, so searching for one will not find
     * the other.
     */
    SYNC_SUB_MAIN_FOLDER_GRID("Sync sub and main grid"),
    SUB_FOLDER_GRID("Sub folder grid"),
    MAIN_FOLDER_GRID("Main folder grid"),
    SKIP_SETTING_SAMSUNG_ACCOUNT("Skip setting samsung account"),
    DEBUG_BACKUP_AS_UNINSTALL("Debug backup as uninstall"),
    ENABLE_REMOTE_CONTENT_RESULT_VIEW("Enable remote content result view"),
    ENABLE_CLOUD_BACKUP_ALL_DEVICES("Enable cloud backup all device"),
    SAMSUNG_CLOUD_SERVER_URL("Samsung cloud server url"),

    USE_SHORTCUT_MANAGER("Use Shortcut Manager")
}
