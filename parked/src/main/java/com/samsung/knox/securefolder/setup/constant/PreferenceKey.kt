/*
 * Key strings that identify preference screen entries: category and switch keys for biometrics and
 * account reset, plus entries for password, pattern, PIN and a description.
 */
package com.samsung.knox.securefolder.setup.constant

object PreferenceKey {
    const val PREF_CATEGORY_BIOMETRICS = "pref_category_biometrics"
    const val SWITCH_PREF_FINGERPRINTS = "pref_fingerprints"
    const val SWITCH_PREF_IRIS = "pref_iris"
    const val PREF_CATEGORY_RESET_SAMSUNG_ACCOUNT = "pref_category_reset_samsung_account"
    const val SWITCH_PREF_RESET_SAMSUNG_ACCOUNT = "switch_pref_reset_samsung_account"
    const val PREF_PASS = "pref_pass"
    const val PREF_PATTERN = "pref_pattern"
    const val PREF_PIN = "pref_pin"
    const val PREF_DESCRIPTION = "pref_description"
}
