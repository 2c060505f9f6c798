/*
 * Declares writing and reading a per-user ai-info-confirmed flag.
 */
package com.samsung.knox.settings.securefolder.helper

interface IntelligenceSettingsHelper {
    fun activateAiInfoConfirmed()

    fun isActivatedAiInfoConfirmed(): Boolean
}
