/*
 * Reports Samsung Notes backup info by querying two notes content providers: one counts unlocked
 * notes for the plural label, the other returns the data size in bytes. getInfo calls both
 * helpers. Each helper catches any exception, logs it to the backup-restore history and returns
 * zero, so a missing or failing provider gives a zero count or size instead of an error.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class NoteSizeInfo : ItemSizeInfo, KoinComponent {
    /**
     * Class simple name, used as the tag for history error entries.
     */
    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI: Uri =
        Uri.parse("content://com.samsung.android.app.notes.count")
    private val SNOTE_CONTENT_URI: Uri =
        Uri.withAppendedPath(SNOTE_SDOC_COUNT_PROVIDER_AUTHORITY_URI, "sdoc")
    private val SNOTE_ITEM_SIZE_URI: Uri = Uri.parse("content://com.samsung.android.app.notes.sync")
    /**
     * Only rows whose isLock column is '0' are counted, so locked notes are left out.
     */
    private val SNOTE_SELECTION = "isLock='0'"

    override fun getInfo(): ItemSizeInfoData {
        val samsungNotesItemCount = getSamsungNotesItemCount()
        val samsungNotesSize = getSamsungNoteItemSize()
        val formattedCount =
            context
                .resources
                .getQuantityString(
                    R.plurals.samsung_notes_backup_items_count,
                    samsungNotesItemCount,
                    samsungNotesItemCount,
                )
        return ItemSizeInfoData(samsungNotesSize, formattedCount)
    }

    private fun getSamsungNotesItemCount(): Int {
        return try {
            val cursor =
                context.contentResolver.query(
                    SNOTE_CONTENT_URI,
                    arrayOf("_id"),
                    SNOTE_SELECTION,
                    null,
                    null,
                )
            // A null cursor counts as zero, and use closes the cursor after its row count is read.
            return cursor?.use { it.count } ?: 0
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "getSamsungNotesItemCount() - exception[${e.message}]")
            0
        }
    }

    private fun getSamsungNoteItemSize(): Long {
        // The value NoteDataSize is sent both as the method name and as the key extra, with GETDB
        // as the argument.
        val extras = Bundle().apply { putString("key", "NoteDataSize") }
        return try {
            // A null result Bundle, or one with no value entry, gives 0.
            context.contentResolver.call(
                SNOTE_ITEM_SIZE_URI,
                "NoteDataSize",
                "GETDB",
                extras,
            )?.getLong("value", 0) ?: 0
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "getSamsungNoteItemSize() - exception[${e.message}]")
            0
        }
    }
}
