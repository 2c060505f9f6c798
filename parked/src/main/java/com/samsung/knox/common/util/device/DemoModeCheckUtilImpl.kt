/*
 * Decides whether the device is a retail demo unit, either by its OMC sales code matching one of
 * three fixed codes or by the secure "shopdemo" setting being 1. isRetailMode combines both
 * checks, and each check reads its source again on every call.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.reflection.knox.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemoModeCheckUtilImpl : KoinComponent, DemoModeCheckUtil {

    private val settingsWrapper: SettingsWrapper by inject()

    private val salesCodeUtil: SalesCodeUtil by inject()

    override fun isLDUModel(): Boolean {
        val salesCode = salesCodeUtil.readOMCSalesCode()
        // Exact, case-sensitive matches; calling equals on the literal also handles a null sales
        // code without throwing.
        if ("PAP".equals(salesCode)) return true
        if ("FOP".equals(salesCode)) return true
        if ("LDU".equals(salesCode)) return true
        return false
    }

    override fun isRetailMode(): Boolean {
        return isLDUModel() || isShopDemo()
    }

    override fun isShopDemo(): Boolean {
        var shopDemo = 0

        // A SecurityException or IllegalArgumentException leaves shopDemo at 0, so a failed read
        // counts as not in shop demo.
        try {
            shopDemo =
                settingsWrapper.getIntForUser(
                    "shopdemo",
                    0,
                    0,
                    "secure"
                )
        } catch (e: SecurityException) {
        } catch (e: IllegalArgumentException) {
        }

        return shopDemo == 1
    }
}
