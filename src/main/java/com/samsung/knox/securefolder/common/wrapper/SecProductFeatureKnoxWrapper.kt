/*
 * Gives the Secure Folder version as an Int, parsed from a fixed string on each read.
 */
package com.samsung.knox.securefolder.common.wrapper

object SecProductFeatureKnoxWrapper {
    val secureFolderVersion: Int
        get() = "2".toInt()
}
