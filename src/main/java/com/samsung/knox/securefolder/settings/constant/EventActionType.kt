/*
 * Names the settings events, mostly one for each preference or button a user can act on.
 */
package com.samsung.knox.securefolder.settings.constant

enum class EventActionType {
    MakePatternSwitchPreference,
    AddSecureFolderSwitchPreference,
    ShowContentSwitchPreference,
    ShowContactInfoSwitchPreference,
    AllowClipboardSwitchPreference,
    HideSecureFolderTabOnShareSheetSwitchPreference,
    UninstallPreference,
    PrivacyPolicyPreference,
    AutoFillSettingButton,
    HideContentSwitchPreference,
    HideContentLockedSwitchPreference,
    AutomaticDataDecryptionSwitchPreference,
    ShutDownSecureFolderPreference,
    PermissionsPreference,
    ContactUsPreference,

    /**
     * Generic actions not tied to one preference: launching an activity, refreshing data, or no
     * event.
     */
    StartActivity,
    UpdateData,
    EmptyEvent
}
