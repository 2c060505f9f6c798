/*
 * Declares boolean checks that classify a package by name as default-hidden, preloaded, MDM or
 * invalid.
 */
package com.samsung.knox.securefolder.common.util.device

interface PackagesPolicyHelper {
    fun isDefaultHiddenPackage(packageName : String) : Boolean
    fun isPreloadApp(packageName: String): Boolean
    fun isMdmApp(packageName: String): Boolean
    fun isInvalidPackage(packageName: String): Boolean
}
