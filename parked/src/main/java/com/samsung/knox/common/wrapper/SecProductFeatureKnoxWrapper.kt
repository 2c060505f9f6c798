/*
 * Returns a fixed version number, parsed from a constant string, always two.
 */
package com.samsung.knox.common.wrapper

object SecProductFeatureKnoxWrapper {
    fun getSecureFolderVersion(): Int {
        return "2".toInt()
    }
}
