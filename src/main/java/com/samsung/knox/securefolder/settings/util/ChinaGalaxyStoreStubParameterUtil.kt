/*
 * Contract exposing the URL string used for an update check.
 */
package com.samsung.knox.securefolder.settings.util

interface ChinaGalaxyStoreStubParameterUtil {
    val updateCheckUrl: String
}
