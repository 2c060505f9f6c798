/*
 * Names a preference to remove and the key of its parent preference.
 */
package com.samsung.knox.securefolder.settings.model

data class RemovePreferenceData(val parentPreferenceKey: String, val removalPreferenceKey: String)
