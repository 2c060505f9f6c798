package com.samsung.knox.securefolder.settings.view.activity

import com.samsung.knox.securefolder.settings.constant.preference.SettingScreenType

/**
 * Setting screen of type [SettingScreenType.OtherSecurityScreen].
 */
class OtherSecurityActivity : SettingActivity(
    SettingScreenType.OtherSecurityScreen
)
