/*
 * Contract for reading a CSC feature string by tag.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface SemCscFeatureWrapper {
    fun getString(tag: String): String
}
