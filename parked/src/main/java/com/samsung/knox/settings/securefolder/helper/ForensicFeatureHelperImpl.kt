/*
 * Decides whether a setting is disabled for forensics. disableSettingOnForensic returns true when
 * the injected DebugFeature reports disableSettingOnForensic, otherwise true when the
 * system-properties One UI version passes the version check, and false in every other case.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForensicFeatureHelperImpl : ForensicFeatureHelper, KoinComponent {

    private val obneNo: DebugFeature by inject()

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private fun isInForensic(): Boolean {
        return obneNo.disableSettingOnForensic
    }

    // True while the One UI version is at most 5.1 (50100)
    private fun isVersionMoreThan5() = semSystemPropertiesUtil.oneUIVersion <= 50100
    /**
     * This is equivalent to isInForensic() || isVersionMoreThan5(). The version property is read
     * only when the forensic flag is false.
     */
    override fun disableSettingOnForensic(): Boolean {
        return when {
            isInForensic() -> true
            isVersionMoreThan5() -> true
            else -> false
        }
    }
}
