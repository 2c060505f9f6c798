/*
 * Opens the notification list settings screen by passing ListNotificationsScreen to
 * SettingActivity.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType

class ListNotificationsActivity : SettingActivity(SettingScreenType.ListNotificationsScreen)
