package com.samsung.knox.securefolder.settings.constant.preference

/**
 * [Enumeration] Secure Folder setting preference category type.
 *
 * @property LockAndSecurityCategory type to display preferences that is related to the Secure Folder
 * lock and security settings.
 * @property GeneralCategory type for General Secure Folder settings for preferences.
 * @property DummyCategory category type for fake size
 */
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
    SecureDataCategory,
    HideContentCategory,
    OtherSecuritySettingCommonCategory,
    /**
     * ListNotificationsCategory and ListAutoLockCategory share their names with the
     * ListNotificationsScreen and ListAutoLockScreen values in SettingScreenType.
     */
    ListNotificationsCategory,
    ListAutoLockCategory,
    PrivacyAndPermissionsCategory,
    AboutAndSupportCategory;
}
