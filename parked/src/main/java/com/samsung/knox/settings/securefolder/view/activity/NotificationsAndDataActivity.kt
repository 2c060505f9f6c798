/*
 * Opens the NotificationsAndDataScreen settings screen with SettingActivity's behaviour unchanged.
 */
package com.samsung.knox.settings.securefolder.view.activity

import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType

class NotificationsAndDataActivity :
    SettingActivity(SettingScreenType.NotificationsAndDataScreen)
