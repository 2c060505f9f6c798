/*
 * Defines four string keys for package allow, disallow, default and excluded-component entries,
 * each matched by exact, case-sensitive text.
 */
package com.samsung.knox.securefolder.common.constant

object PolicyConstant {
    const val ALLOW_PACKAGE_KEY: String = "AllowPackage"
    const val DISALLOW_PACKAGE_KEY: String = "DisallowPackage"
    const val DEFAULT_PACKAGE_KEY: String = "DefaultPackage"
    const val EXCLUDE_COMPONENT_KEY: String = "ExcludedComps"
}
