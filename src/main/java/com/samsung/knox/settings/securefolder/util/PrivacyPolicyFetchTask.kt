package com.samsung.knox.settings.securefolder.util

/**
 * PrivacyPolicyFetchTask represents the task of fetching privacy policies.
 */
interface PrivacyPolicyFetchTask
