/*
 * Opens the shared settings activity on the notifications list screen type.
 */
package com.samsung.knox.settings.securefolder.view.activity

import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType

class ListNotificationsActivity: SettingActivity(SettingScreenType.ListNotificationsScreen)
