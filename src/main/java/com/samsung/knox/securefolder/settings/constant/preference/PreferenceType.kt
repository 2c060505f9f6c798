/*
 * Identifies individual settings entries by the setting they open or control, such as lock type,
 * auto lock, notifications, permissions and uninstall.
 */
package com.samsung.knox.securefolder.settings.constant.preference

enum class PreferenceType {
    About,
    Apps,
    AutoLock,
    BackupAndRestore,
    LockType,
    ManageAccounts,
    More,
    SamsungPass,
    DataUsageSummary,
    KeyboardAndInput,
    OtherSecuritySetting,
    Quick,
    ViewSecurityCertificates,
    UserCertificates,
    InstallCertificateFromStorage,
    AppNotifications,
    Uninstall,
    PrivacyPolicy,
    Permissions,
    Notifications,
    AdvancedIntelligence,
    PasswordsPasskeysAndAutofill,
    ContactUs;
}
