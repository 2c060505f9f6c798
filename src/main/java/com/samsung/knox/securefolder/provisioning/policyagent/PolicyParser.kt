/*
 * Declares the package and component lists that a policy parser exposes, along with an
 * updatePolicy operation.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

interface PolicyParser {
    val removePackageList: List<String>
    val defaultPackageListForFota: List<String>
    val defaultPackageList: MutableList<String>
    val excludedCompsList: List<String>

    fun updatePolicy()
}
