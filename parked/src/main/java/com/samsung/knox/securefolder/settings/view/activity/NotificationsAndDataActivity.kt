/*
 * Activity that shows the notifications-and-data settings screen by passing that screen type to
 * SettingActivity.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType

class NotificationsAndDataActivity :
  SettingActivity(SettingScreenType.NotificationsAndDataScreen)
