/*
 * Maps a preference's enabled state to the color resource for its summary.
 */
package com.samsung.knox.securefolder.settings.helper

interface SummaryColorHelper {
    fun getSummaryColorResourceId(isEnabled: Boolean): Int
}
