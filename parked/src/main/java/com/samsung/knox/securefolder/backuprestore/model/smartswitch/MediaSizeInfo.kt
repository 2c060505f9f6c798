/*
 * Reports a media item's size by taking the byte count from the inherited getMediaSize and pairing
 * it with a size string formatted by the injected string util.
 */
package com.samsung.knox.securefolder.backuprestore.model.smartswitch

import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MediaSizeInfo(type: SmartSwitchContentType) : BaseMediaSizeInfo(type), KoinComponent {

    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    override fun getInfo(): ItemSizeInfoData {
        // One raw value feeds both fields, so the number and its label always match.
        val mediaSize = getMediaSize()
        val formattedSize = backupRestoreStringUtil.formatFileSize(mediaSize)
        return ItemSizeInfoData(mediaSize, formattedSize)
    }
}
