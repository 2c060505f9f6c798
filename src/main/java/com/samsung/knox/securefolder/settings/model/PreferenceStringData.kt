/*
 * Carries a string value together with the preference key it belongs to.
 */
package com.samsung.knox.securefolder.settings.model

data class PreferenceStringData(val preferenceKey: String, val value: String)
