/*
 * Reports one media type's total size from BaseMediaSizeInfo.getMediaSize, paired with that size
 * formatted as text by the injected BackupRestoreStringUtil; both are computed again on every read
 * of info.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType

import org.koin.core.component.inject

class MediaSizeInfo(type: SmartSwitchContentType) : BaseMediaSizeInfo(type) {
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    override val info: ItemSizeInfoData get() {
        val mediaSize = getMediaSize()
        val sizeText = backupRestoreStringUtil.formatFileSize(mediaSize)
        return ItemSizeInfoData(mediaSize, sizeText)
    }
}
