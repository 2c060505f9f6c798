/*
 * Identifies the on/off settings, grouped as general toggles, notification content hiding, and
 * data and background behaviour while locked.
 */
package com.samsung.knox.securefolder.settings.constant.preference

enum class SwitchPreferenceType {
    MakePatternSwitch,
    ShowContentSwitch,
    ShowContactInfoSwitch,
    AllowClipboardSwitch,
    HideSecureFolderTabOnShareSheetSwitch,

    HideContentSwitch,
    HideContentLockedSwitch,

    AutomaticDataDecryptionSwitch,
    AllowBackgroundActivityWhileLockedSwitch,
}
