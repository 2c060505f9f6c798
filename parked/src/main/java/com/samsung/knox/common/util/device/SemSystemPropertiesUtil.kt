/*
 * Declares the system-property reads that device utilities share. PersonaManagerUtilImpl and
 * SalesCodeUtilImpl receive an implementation through Koin.
 */
package com.samsung.knox.common.util.device

interface SemSystemPropertiesUtil {
    fun get(key: String): String
    fun get(key: String, def: String): String
    fun getDeviceVersion(): String
    fun isDeprecatedSinceFirstR(): Boolean
    fun getCountryISOCode(): String
    fun getOmcPath(): String
    fun isDeviceStartedSinceS(): Boolean
    fun isDeviceStartedSinceV(): Boolean
    fun isDeviceStartedSinceB(): Boolean
    fun isUserBuild(): Boolean
    fun getOneUIVersion(): Int
}
