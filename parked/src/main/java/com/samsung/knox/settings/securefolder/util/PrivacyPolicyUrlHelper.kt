package com.samsung.knox.settings.securefolder.util

/**
 * PrivacyPolicyUrlHelper is a class managing the url information related to Privacy Policy.
 */
interface PrivacyPolicyUrlHelper
