/*
 * Estimates calendar backup size from a count of events and tasks, not from real data sizes.
 * getInfo counts rows from two calendar content provider URIs and builds a plural item-count text.
 * It then multiplies the same count by a fixed per-item byte figure.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CalendarSizeInfo: ItemSizeInfo, KoinComponent {
    private val context: Context by inject()

    override fun getInfo(): ItemSizeInfoData {
        var size: Long = 0
        val count = getCalendarItemCount()
        val sizeDescription = context.resources.getQuantityString(R.plurals.calendar_backup_items_count, count, count)

        // Applies a fixed estimate per item. For 3 events and 2 tasks, count is 5 and size is 5 ×
        // 1048 = 5240 bytes.
        val estimatedEventSize = 1048 * count
        size += estimatedEventSize

        return ItemSizeInfoData(size, sizeDescription)
    }

    /**
     * Adds the row counts of both filtered queries. A query that returns null adds nothing.
     */
    private fun getCalendarItemCount(): Int {
        var count = 0
        var countCursor = context.contentResolver.query(Uri.parse(VCS_URI), null, VCS_SELECTION, null, null)
        countCursor?.use { count += it.count }
        countCursor = context.contentResolver.query(Uri.parse(VTS_URI), null, VTS_SELECTION, null, null)
        countCursor?.use { count += it.count }
        return count
    }

    companion object {
        const val VCS_URI : String = "content://com.android.calendar/events/"
        const val VTS_URI : String = "content://com.android.calendar/syncTasks/"
        const val VCS_SELECTION : String = "calendar_id=1 AND deleted=0"
        const val VTS_SELECTION : String = "accountKey=0 AND deleted=0"
    }
}
