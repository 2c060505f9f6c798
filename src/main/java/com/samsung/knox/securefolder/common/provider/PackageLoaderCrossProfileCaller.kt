/*
 * Interface with a single no-argument operation for loading packages, returning nothing.
 */
package com.samsung.knox.securefolder.common.provider

interface PackageLoaderCrossProfileCaller {
    fun loadPackages()
}
