/*
 * Contract for reporting free storage in megabytes and flagging when space is low.
 */
package com.samsung.knox.securefolder.common.util.file

import android.os.StatFs

interface ExternalStorageUtil {
    fun getAvailableInternalStorage(statFs: StatFs): Long
    fun isStorageFull(): Boolean
}
