/*
 * Contract for testing whether storage is full and reading free space.
 */
package com.samsung.knox.common.util.file

import android.os.StatFs

interface ExternalStorageUtil {
    fun isStorageFull(): Boolean
    fun getAvailableInternalStorage(statFs: StatFs): Long
}
