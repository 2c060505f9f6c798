/*
 * Declares a contract whose single method supplies a java.net.URL.
 */
package com.samsung.knox.securefolder.settings.util

import java.net.URL

interface GalaxyStoreStubUrlHelper {
    fun getURL(): URL
}
