package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

/**
 * 클라우드 백업 인터페이스
 */
interface CloudBackup {

    /**
     * 백업 아이템 목록 생성
     */
    suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ): List<CloudItem>

    /**
     * 백업 아이템 업로드
     */
    suspend fun uploadItems(backupItems: List<CloudItem>, uploadListener: UploadListener)

}
