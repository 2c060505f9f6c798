/*
 * Key under which a mobile country code is stored in shared preferences.
 */
package com.samsung.knox.securefolder.settings.constant

object SettingsSharedPreferenceConst {
    const val PREFERENCE_KEY_MOBILE_COUNTRY_CODE = "mobile_country_code"
}
