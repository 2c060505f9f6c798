/*
 * Holds source path strings alongside destination path strings.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.model

data class RCPData(
    val srcPaths: List<String>,
    val destPaths: List<String>
)
