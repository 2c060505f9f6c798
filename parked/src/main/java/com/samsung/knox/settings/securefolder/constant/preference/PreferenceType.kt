/*
 * Keys for individual settings entries, spanning lock type, auto-lock and backup, account and
 * certificate management, notification and app-screen lists, input, uninstall, privacy policy and
 * password autofill.
 */
package com.samsung.knox.settings.securefolder.constant.preference

/** Type of preference. */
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
    Notifications,
    AdvancedIntelligence,
    PasswordsPasskeysAndAutofill,
}
