/*
 * Declares read access to system properties and first-API-level checks; of the two get overloads,
 * only the second takes a fallback default.
 */
package com.samsung.knox.securefolder.common.util.device

interface SemSystemPropertiesUtil {

    fun getCountryISOCode(): String

    fun getDeviceVersion(): String

    fun getOmcPath(): String

    fun getOneUIVersion(): Int

    fun isDeprecatedSinceFirstR(): Boolean

    fun isDeviceStartedSinceB(): Boolean

    fun isDeviceStartedSinceS(): Boolean

    fun isDeviceStartedSinceV(): Boolean

    fun isUserBuild(): Boolean

    fun get(key: String): String

    fun get(key: String, def: String): String

}
