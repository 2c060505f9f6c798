/*
 * Names preference categories, such as LockAndSecurity or HideContent, as plain constants that
 * carry no data or behaviour.
 */
package com.samsung.knox.settings.securefolder.preference.type

enum class PreferenceCategoryType {
    LockAndSecurity,
    General,
    Dummy,
    Notifications,
    AppNotifications,
    DataToDisplay,
    SamsungPassAndAutofill,
    PrivateShare,
    DataUsageAndScreenApps,
    Uninstall,
    AdvancedSettings,
    SecureData,
    HideContent
}
