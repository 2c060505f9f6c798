/*
 * Estimates the backup size of calendar data by counting events and tasks through the calendar
 * content provider and charging a fixed 1000 bytes per item. The info getter runs both queries
 * again on every access and pairs the estimate with a localized plural count text.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.backupandrestore.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CalendarSizeInfo : ItemSizeInfo, KoinComponent {

    private val context: Context by inject()

    private fun getCalendarItemCount(): Int {
        val contentResolver = context.contentResolver
        // Get all event items
        val eventsCursor = contentResolver.query(
            Uri.parse("content://com.android.calendar/events/"),
            null,
            "calendar_id=1 AND deleted=0",
            null,
            null
        )
        // A null cursor counts as 0 items for either query, so a query that returns no cursor adds
        // nothing to the total.
        var itemCount = 0
        eventsCursor.use { cursor ->
            itemCount = cursor?.count ?: 0
        }
        // Get all task items
        val taskCursor = contentResolver.query(
            Uri.parse("content://com.android.calendar/syncTasks/"),
            null,
            "accountKey=0 AND deleted=0",
            null,
            null
        )
        taskCursor.use { cursor ->
            itemCount += cursor?.count ?: 0
        }
        return itemCount
    }

    override val info: ItemSizeInfoData get() {
        val calendarCount = getCalendarItemCount()
        // For example, 12 events and 3 tasks give 15 items and a size of 15000.
        val size = calendarCount * 1000L

        val calendarItemCountText =
            context.resources.getQuantityString(R.plurals.calendar_backup_items_count, calendarCount, calendarCount)

        val calendarSizeInfo = ItemSizeInfoData(size, calendarItemCountText)
        return calendarSizeInfo
    }

    companion object
}
