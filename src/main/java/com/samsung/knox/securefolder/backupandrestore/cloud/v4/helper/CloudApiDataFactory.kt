/*
 * Declares how cloud backup calls get their payloads. There are two statistics bodies, each built
 * from a trace id and one CloudStatisticsData for each of two content ids. There is a commit
 * request that needs no input. Set-item requests come back as batches rather than one flat list.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.BackupStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CommitRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.RestoreStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.SetItemRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface CloudApiDataFactory {
    fun createBackupStatisticsBody(
        traceId: String,
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ): BackupStatisticsBody

    fun createRestoreStatisticsBody(
        traceId: String,
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ): RestoreStatisticsBody

    fun createCommitRequest(): CommitRequest

    /**
     * Returns the requests grouped into batches, as nested lists.
     */
    fun createSetItemRequests(uploadItems: List<CloudItem>, backupTime: Long): List<List<SetItemRequest>>
}
