/*
 * Reports the backup size and a localized item-count line for document content, taking count and
 * size from BaseMediaSizeInfo set to the Document content type.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import org.koin.core.component.inject

class DocumentSizeInfo : BaseMediaSizeInfo(SmartSwitchContentType.Document) {
    private val context by inject<Context>()
    override val info: ItemSizeInfoData get() {
        // Recomputed on each read; the count selects the plural form and fills its placeholder.
        val count = getMediaCount()
        return ItemSizeInfoData(
            getMediaSize(),
            context.resources.getQuantityString(
                R.plurals.documents_backup_items_count,
                count,
                count
            )
        )
    }
}
