/*
 * Declares a single query for whether the UI is set to night mode.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface UiModeManagerWrapper {
    fun isNightMode(): Boolean
}
