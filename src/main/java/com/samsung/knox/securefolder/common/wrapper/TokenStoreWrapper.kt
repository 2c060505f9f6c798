/*
 * Declares loading a stored token string for an application id.
 */
package com.samsung.knox.securefolder.common.wrapper

interface TokenStoreWrapper {
    fun load(appId: String): String
}
