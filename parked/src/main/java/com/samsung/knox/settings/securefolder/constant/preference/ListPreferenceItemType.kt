/*
 * List preference choices: content display modes and auto-lock timings, from screen-off to phone
 * restart.
 */
package com.samsung.knox.settings.securefolder.constant.preference

enum class ListPreferenceItemType {
    ShowContentItem,
    HideContentLockedItem,
    HideContentItem,
    WhenScreenTurnOffItem,
    After5MinutesItem,
    After10MinutesItem,
    After30MinutesItem,
    WhenPhoneRestartItem,
}
