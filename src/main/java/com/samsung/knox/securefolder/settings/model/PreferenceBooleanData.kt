/*
 * Carries a boolean value together with the preference key it belongs to.
 */
package com.samsung.knox.securefolder.settings.model

data class PreferenceBooleanData(val preferenceKey: String, val value: Boolean)
