package com.samsung.knox.common.util.device

/**
 * Demo-device checks; each returns true when that mode applies.
 */
interface DemoModeCheckUtil {
    fun isLDUModel(): Boolean
    fun isRetailMode(): Boolean
    fun isShopDemo(): Boolean
}
