/*
 * Section categories that group preferences on the settings screens, such as lock and security,
 * notifications, autofill and uninstall, plus those for the notification and auto-lock list
 * screens.
 */
package com.samsung.knox.settings.securefolder.constant.preference

enum class PreferenceCategoryType {
    LockAndSecurityCategory,
    GeneralCategory,
    DummyCategory,
    NotificationsCategory,
    AppNotificationsCategory,
    DataToDisplayCategory,
    SamsungPassAndAutofillCategory,
    DataUsageAndScreenAppsCategory,
    UninstallCategory,
    AdvancedSettingsCategory,
    SecureDataCategory,
    HideContentCategory,
    OtherSecuritySettingCommonCategory,
    ListNotificationsCategory,
    ListAutoLockCategory,
}
