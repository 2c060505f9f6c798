/*
 * Reports document backup size from the base class queries for the documents type. It returns the
 * real byte total, with a plural document count as the description.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DocumentSizeInfo : BaseMediaSizeInfo(SmartSwitchContentType.MEDIA_DOCS), KoinComponent {
    private val context: Context by inject()

    override fun getInfo(): ItemSizeInfoData {
        // The count and the size come from two separate queries run one after the other.
        val count = mediaCount
        val size = mediaSize
        val sizeDescription = context.resources.getQuantityString(R.plurals.documents_backup_items_count, count, count)
        return ItemSizeInfoData(size, sizeDescription)
    }
}
