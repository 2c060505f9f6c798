/*
 * Contract for reading free storage in whole megabytes and testing whether storage is nearly full.
 */
package com.samsung.knox.securefolder.common.util

import android.os.StatFs

interface ExternalStorageUtil {
    fun getAvailableInternalStorage(statFs: StatFs): Long

    fun isStorageFull(statFs: StatFs): Boolean

    fun isStorageFull(): Boolean
}
