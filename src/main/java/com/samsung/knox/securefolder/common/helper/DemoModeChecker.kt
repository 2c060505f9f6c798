/*
 * Gives a single flag for whether shop demo mode is active.
 */
package com.samsung.knox.securefolder.common.helper

interface DemoModeChecker {
    val isShopDemo: Boolean
}
