/*
 * Contract for refreshing the file provider's app-icon visibility.
 */
package com.samsung.knox.securefolder.common.util

interface MyFilesProviderHelper {
    fun updateMyFilesIconStatus()
}
