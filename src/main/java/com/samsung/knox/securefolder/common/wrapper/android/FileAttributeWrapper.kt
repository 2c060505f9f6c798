/*
 * Contract returning a timestamp in milliseconds for a file path.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface FileAttributeWrapper {
    fun getDateTaken(filePath: String): Long
}
