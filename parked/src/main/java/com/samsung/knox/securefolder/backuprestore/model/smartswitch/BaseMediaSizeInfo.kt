/*
 * Gives media-based size sources a shared way to total bytes and count rows for one content type,
 * through the injected MediaStore helper. Each getter runs its own query, so reading both
 * properties costs two queries.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.provider.MediaStore
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.util.MediaStoreUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseMediaSizeInfo(val type :SmartSwitchContentType) : ItemSizeInfo, KoinComponent {
    private val mediaStoreUtil: MediaStoreUtil by inject()

    /**
     * Adds up the SIZE column over every matching row. A null cursor leaves the total at 0.
     */
    protected val mediaSize: Long
        get() {
            var size : Long = 0
            mediaStoreUtil.queryMedia(arrayListOf(type))?.use {
                while (it.moveToNext()) {
                    size += it.getLong(it.getColumnIndex(MediaStore.MediaColumns.SIZE))
                }
            }
            return size
        }

    /**
     * Returns the row count of the same query, or 0 when no cursor comes back.
     */
    protected val mediaCount: Int
        get() {
            var count = 0
            mediaStoreUtil.queryMedia(arrayListOf(type))?.use { count = it.count }
            return count
        }
}
