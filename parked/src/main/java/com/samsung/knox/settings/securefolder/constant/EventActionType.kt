/*
 * Identifies which settings control raised a user action event: switch preferences, plain
 * preferences such as uninstall, privacy policy and shut-down, or the autofill button.
 */
package com.samsung.knox.settings.securefolder.constant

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
    ShutDownSecureFolderPreference
}
