/*
 * Decides whether the device is in a retail or demo setup from the OMC sales code and a secure
 * settings flag.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemoModeCheckUtil: KoinComponent {
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val salesCodeUtil by inject<SalesCodeUtil>()

    fun isLDUModel(): Boolean {
        return when (salesCodeUtil.readOMCSalesCode()) {
            "FOP", "LDU", "PAP" -> true
            else -> false
        }
    }   

    fun isShopDemo(): Boolean {
        // Only exactly 1 counts. Either caught exception is mapped to 0, so this returns false
        // instead of throwing.
        val value = try {
            sfwSettingsWrapper.getIntForUser("shopdemo", 0, 0, "secure")
        } catch (e: SecurityException) {
            0
        } catch (e: IllegalArgumentException) {
            0
        }
        return value == 1
    }

    fun isRetailMode(): Boolean {
        // Short-circuits, so the settings read is skipped when the sales code matches.
        return isLDUModel() || isShopDemo()
    }
}
