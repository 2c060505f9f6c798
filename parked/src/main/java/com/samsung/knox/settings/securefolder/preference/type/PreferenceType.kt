/*
 * Names individual settings entries as plain constants with no data. Some names, such as More and
 * Notifications, also appear in SettingScreenType, but the types are separate and values don't
 * convert between them.
 */
package com.samsung.knox.settings.securefolder.preference.type

enum class PreferenceType {
    About,
    Apps,
    AutoLock,
    BackupAndRestore,
    LockType,
    ManageAccounts,
    More,
    NotificationsAndData,
    SamsungPass,
    PrivateShare,
    DataUsageSummary,
    KeyboardAndInput,
    OtherSecuritySetting,
    Quick,
    ViewSecurityCertificates,
    UserCertificates,
    InstallCertificateFromStorage,
    AppNotifications,
    FullScreenApps,
    FrontScreenApps,
    Uninstall,
    PrivacyPolicy,
    AdvancedSettings,
    Notifications
}
