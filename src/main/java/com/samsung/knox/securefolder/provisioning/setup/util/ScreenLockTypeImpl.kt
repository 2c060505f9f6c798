/*
 * Translates a DevicePolicyManager password quality constant into either a preference key string
 * or a lock-type index, grouping pattern, PIN and password qualities the same way in both methods.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.app.admin.DevicePolicyManager

class ScreenLockTypeImpl : ScreenLockType {
    /**
     * Returns null for any quality outside the listed constants, such as
     * PASSWORD_QUALITY_UNSPECIFIED, so callers must handle a missing key.
     */
    override fun getPreferenceKeyFromQuality(quality: Int): String? {
        var key: String? = null
        when (quality) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> {
                key = "pref_pattern"
            }
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> {
                key = "pref_pin"
            }
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
            DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> {
                key = "pref_pass"
            }
        }
        return key
    }

    /**
     * Falls back to currentIndex for unlisted qualities: NUMERIC_COMPLEX yields 2 whatever
     * currentIndex is, while an unlisted quality with currentIndex 1 returns 1.
     */
    override fun getLockTypeIndexFromQuality(quality: Int, currentIndex: Int): Int {
        var index: Int= currentIndex
        when (quality) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> {
                index = 3
            }
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> {
                index = 2
            }
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
            DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> {
                index = 0
            }
        }
        return index
    }
}
