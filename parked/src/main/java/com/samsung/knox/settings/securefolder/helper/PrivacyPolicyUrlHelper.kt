/*
 * Contract that supplies the privacy policy URL as a string.
 */
package com.samsung.knox.settings.securefolder.helper

interface PrivacyPolicyUrlHelper {
    fun getPrivacyPolicyUrl(): String
}
