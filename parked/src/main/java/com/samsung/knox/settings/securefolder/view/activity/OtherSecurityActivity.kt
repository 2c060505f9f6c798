package com.samsung.knox.settings.securefolder.view.activity

import com.samsung.knox.settings.securefolder.constant.preference.SettingScreenType

/**
 * All behavior comes from SettingActivity, configured for the other-security screen type.
 */
class OtherSecurityActivity :
    SettingActivity(SettingScreenType.OtherSecurityScreen)
