/*
 * Declares the per-user policy steps, each taking the target user id; only the disallowed-package
 * uninstall suspends.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

interface PolicyApplier {
    fun uninstallPackages(userId :Int, packageList: List<String>)
    suspend fun uninstallDisallowedPackages(userId: Int, packageList: List<String>)
    fun disableComponentInsideContainer(userId: Int)
    fun installDefaultPackagesAfterFOTA(userId: Int, defaultPackageListForFota: List<String>)
}
