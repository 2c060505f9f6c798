/*
 * Declares the single query for whether a setting is disabled under forensic conditions.
 */
package com.samsung.knox.settings.securefolder.helper

interface ForensicFeatureHelper {
    fun disableSettingOnForensic(): Boolean
}
