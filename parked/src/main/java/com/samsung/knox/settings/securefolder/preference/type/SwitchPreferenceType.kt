/*
 * Names the switch preferences, such as AllowClipboard and HideContentLocked, as constants holding
 * no data.
 */
package com.samsung.knox.settings.securefolder.preference.type

enum class SwitchPreferenceType {
    AddSecureFolder,
    MakePattern,
    ShowContent,
    ShowContactInfo,
    AllowClipboard,
    HideContent,
    HideContentLocked,
    AutomaticDataDecryption
}
