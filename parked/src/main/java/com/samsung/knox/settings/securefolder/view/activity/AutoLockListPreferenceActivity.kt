/*
 * Opens the shared settings activity on the auto-lock list screen type.
 */
package com.samsung.knox.settings.securefolder.view.activity

import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType

class AutoLockListPreferenceActivity : SettingActivity(type = SettingScreenType.ListAutoLockScreen)
