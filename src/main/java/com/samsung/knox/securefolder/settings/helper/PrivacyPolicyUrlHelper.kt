/*
 * Declares one operation that returns the privacy policy URL string.
 */
package com.samsung.knox.securefolder.settings.helper

interface PrivacyPolicyUrlHelper {

    fun getPrivacyPolicyUrl(): String
}
