/*
 * On/off switches in settings, covering content visibility, clipboard, share-sheet tab, automatic
 * decryption and background activity while locked.
 */
package com.samsung.knox.settings.securefolder.constant.preference

enum class SwitchPreferenceType {
    AddSecureFolderSwitch,
    MakePatternSwitch,
    ShowContentSwitch,
    ShowContactInfoSwitch,
    AllowClipboardSwitch,
    HideSecureFolderTabOnShareSheetSwitch,
    HideContentSwitch,
    HideContentLockedSwitch,
    AutomaticDataDecryptionSwitch,
    AllowBackgroundActivityWhileLockedSwitch
}
