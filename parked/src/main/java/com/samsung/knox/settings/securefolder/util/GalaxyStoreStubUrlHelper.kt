/*
 * Declares a single operation that supplies the store stub request URL.
 */
package com.samsung.knox.settings.securefolder.util

import java.net.URL

interface GalaxyStoreStubUrlHelper {
    fun getURL(): URL
}
