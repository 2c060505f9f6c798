/*
 * Identifies list preference choices: the first three set how notification content shows, and the
 * rest choose when auto-lock takes effect.
 */
package com.samsung.knox.securefolder.settings.constant.preference

enum class ListPreferenceItemType {
    ShowContentItem,
    HideContentLockedItem,
    HideContentItem,

    WhenScreenTurnOffItem,
    After10SecondsItem,
    After15SecondsItem,
    After30SecondsItem,
    After1MinuteItem,
    After5MinutesItem,
    After10MinutesItem,
    After30MinutesItem,
    WhenPhoneRestartItem
}
