/*
 * Pairs the source and destination path lists. isEmpty is true when either list has no entries.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

data class RCPData(
    val srcPaths: List<String>,
    val destPaths: List<String>
) {
    val isEmpty: Boolean
        get() {
            if (srcPaths.isEmpty()) {
                return true
            }
            return destPaths.isEmpty()
        }
}
