/*
 * Receives the outcome of a policy fetch: the styled page, or null on failure, and the URL that
 * answered.
 */
package com.samsung.knox.securefolder.settings.util

interface PolicyResponse {
    fun setPolicyData(response: String?, serverUrl: String?)
}
