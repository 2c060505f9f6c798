/*
 * Declares a single-method contract that yields the stub request URL.
 */
package com.samsung.knox.securefolder.common.util

import java.net.URL

interface GalaxyStoreStubUrlHelper {
    fun getURL(): URL
}
