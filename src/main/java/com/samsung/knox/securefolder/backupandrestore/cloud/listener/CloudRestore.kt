package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

/**
 * 클라우드 복원 인터페이스
 */
interface CloudRestore {

    /**
     * 다운로드 아이템 목록 생성
     */
    suspend fun downloadItems(
        selectedItems: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem>

    /**
     * 다운로드 아이템들 리스토어
     */
    suspend fun restoreItems(downloadItems: List<CloudItem>, restoreListener: RestoreListener)
}
