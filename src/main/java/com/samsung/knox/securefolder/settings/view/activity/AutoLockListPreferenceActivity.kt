/*
 * Opens the SettingActivity screen of type ListAutoLockScreen.
 */
package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType

internal class AutoLockListPreferenceActivity : SettingActivity(SettingScreenType.ListAutoLockScreen)
