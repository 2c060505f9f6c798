/*
 * Declares reading and setting the per-user AI info confirmation flag.
 */
package com.samsung.knox.securefolder.settings.helper

interface IntelligenceSettingsHelper {
    fun isActivatedAiInfoConfirmed(): Boolean
    fun activateAiInfoConfirmed()
}
