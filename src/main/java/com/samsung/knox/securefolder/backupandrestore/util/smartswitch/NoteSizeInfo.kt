/*
 * Reports the notes app's backup footprint as an ItemSizeInfoData: a count of unlocked notes from
 * one content provider and a byte size from a provider call on another, with the count rendered
 * through a plurals resource. Both lookups catch any exception, log it to the backup/restore
 * history and fall back to 0, so info does not throw on a provider failure and is recomputed on
 * every read.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class NoteSizeInfo : ItemSizeInfo, KoinComponent {
    private val tag = NoteSizeInfo::class.java.simpleName
    /**
     * Resolved from Koin lazily on first access rather than at construction.
     */
    private val context: Context by lazy {
        getKoin().get()
    }
    private val history by lazy {
        getKoin().get<History>(named("backupRestoreHistory"))
    }
    private val SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI =
        Uri.parse("content://com.samsung.android.app.notes.count")
    private val SNOTE_CONTENT_URI =
        Uri.withAppendedPath(SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI, "sdoc")
    private val SNOTE_ITEM_SIZE_URI = Uri.parse("content://com.samsung.android.app.notes.sync")
    /**
     * Limits the count to rows whose isLock column is '0', so locked notes are left out.
     */
    private val SNOTE_SELECTION = "isLock='0'"

    /**
     * Returns the 'value' long from the provider's call result; a null bundle, a missing key or
     * any exception all give 0.
     */
    private fun getSamsungNoteItemSize(): Long {
        var result: Long = 0
        val extra = Bundle()
        extra.putString("key", "NoteDataSize")
        try {
            val bunde = context.contentResolver.call(
                SNOTE_ITEM_SIZE_URI,
                "NoteDataSize",
                "GETDB",
                extra
            )
            if (bunde != null) {
                result = bunde.getLong("value", 0)
            }
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "getSamsungNoteItemSize() - exception[${e.message}]")
        }
        return result
    }

    private fun getSamsungNotesItemCount(): Int {
        try {
            context.contentResolver.query(
                SNOTE_CONTENT_URI,
                arrayOf("_id"),
                SNOTE_SELECTION,
                null,
                null
            )?.use {
                // use closes the cursor even on this early return; a null cursor skips the block
                // and falls through to return 0.
                return it.count
            }
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "getSamsungNotesItemCount() - exception[${e.message}]")
        }
        return 0
    }

    override val info: ItemSizeInfoData get() {
        val itemCount = getSamsungNotesItemCount()
        val itemSize = getSamsungNoteItemSize()
        val formattedItemCount = context.resources.getQuantityString(
            R.plurals.samsung_notes_backup_items_count,
            itemCount,
            itemCount
        )
        return ItemSizeInfoData(itemSize, formattedItemCount)
    }

}
