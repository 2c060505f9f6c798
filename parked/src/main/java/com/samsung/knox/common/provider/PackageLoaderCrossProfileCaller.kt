/*
 * Declares a single cross-profile request to load packages.
 */
package com.samsung.knox.common.provider

interface PackageLoaderCrossProfileCaller {

  fun loadPackages()
}
