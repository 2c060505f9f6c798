/*
 * Declares the read-only China update-check URL that stub update requests use.
 */
package com.samsung.knox.settings.securefolder.util

interface ChinaGalaxyStoreStubParameterUtil {
    val updateCheckUrl: String
}
