/*
 * Reads the active theme package name from system settings through a wrapper that Koin supplies on
 * every call. Nothing is cached, so each check reflects the current setting.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Build
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OpenThemeUtilImpl : OpenThemeUtil, KoinComponent {
    override fun isOpenTheme(): Boolean {
        val packageName = get<SfwSettingsWrapper>().getStringForUser("current_sec_active_themepackage", 0, "system")
        return packageName != ""
    }

    override fun isBPurpleEditionThemeForS(): Boolean {
        val packageName = get<SfwSettingsWrapper>().getStringForUser("current_sec_active_themepackage", 0, "system")
        // Both the exact package name and API level 31 or newer are required, so a matching theme
        // on an older release still returns false.
        return (packageName == "com.samsung.B.Purple.Edition") && Build.VERSION.SDK_INT >= 31
    }

}
