package com.samsung.knox.securefolder.common.util.device

import com.samsung.knox.securefolder.common.util.PackageNames

/**
 * Policy checks against the package lists of PackageNames. Each set is built once, on first use,
 * and kept for the life of this object (it is bound as a single).
 */
class PackagesPolicyHelperImpl : PackagesPolicyHelper {

    private val packageNames: PackageNames by lazy { PackageNames() }

    private val defaultHiddenPackages: Set<String> by lazy {
        packageNames.defaultHiddenPackagesForSecureFolder.toHashSet()
    }

    private val preloadedPackages: Set<String> by lazy { packageNames.defaultPreloadedPackages.toHashSet() }

    private val mdmPackages: Set<String> by lazy { packageNames.mdmPackages.toHashSet() }

    private val invalidPackages: Set<String> by lazy { packageNames.invalidPackages.toHashSet() }

    override fun isDefaultHiddenPackage(packageName: String): Boolean =
        defaultHiddenPackages.contains(packageName)

    override fun isPreloadApp(packageName: String): Boolean = preloadedPackages.contains(packageName)

    override fun isMdmApp(packageName: String): Boolean = mdmPackages.contains(packageName)

    override fun isInvalidPackage(packageName: String): Boolean = invalidPackages.contains(packageName)
}
