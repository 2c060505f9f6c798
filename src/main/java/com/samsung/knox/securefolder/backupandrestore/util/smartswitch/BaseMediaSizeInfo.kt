/*
 * Gives the total byte size and the item count of media for one SmartSwitch content type through
 * MediaStoreUtil queries. Each call runs its own query and closes the cursor through use, and a
 * null cursor yields 0.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.provider.MediaStore
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BaseMediaSizeInfo(private val type: SmartSwitchContentType) :
    ItemSizeInfo, KoinComponent {
    private val tag = javaClass.simpleName
    private val mediaStoreUtil: MediaStoreUtil by inject()
    private val history by inject<History>(named("backupRestoreHistory"))

    fun getMediaSize(): Long {
        val contentTypes = arrayListOf(type)

        val sourceCursor = mediaStoreUtil.queryMedia(contentTypes)
        var totalSize = 0L

        sourceCursor.use { cursor ->
            while (cursor?.moveToNext() == true) {
                try {
                    totalSize += cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                } catch (e: IllegalArgumentException) {
                    history.e(tag, "getMediaSize() - occur exception[${e.message}]")
                }
            }
        }

        return totalSize
    }

    fun getMediaCount(): Int {
        val contentTypes = arrayListOf(type)

        // The count is the cursor's row count, taken without iterating the rows.
        val cursor = mediaStoreUtil.queryMedia(contentTypes)
        cursor.use { cursor ->
            return cursor?.count ?: 0
        }
    }
}
