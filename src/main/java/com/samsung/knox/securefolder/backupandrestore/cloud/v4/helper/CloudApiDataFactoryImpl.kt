/*
 * Builds the JSON body objects for the cloud backup service from timing statistics, device details
 * and upload items. Backup and restore statistics bodies are built the same way: a per-cid map
 * from private helpers, a total elapsed time summed over both cids, the device model from
 * BuildWrapper and the app version read once. Commit requests take device type, model and alias
 * from DeviceHelper. Upload items are split into batches of SIZE, and then each item becomes a
 * SetItemRequest. Dependencies come from Koin, so a Koin context with these bindings must be
 * started before the members are used.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.BackupData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.BackupRestoreResult
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.BackupStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CidBackupResult
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CidRestoreResult
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CommitRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.RestoreStatisticsBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.SetItemRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * A factory to create data object like response body, request body for CloudBackupService API call
 */
class CloudApiDataFactoryImpl : KoinComponent, CloudApiDataFactory {

    /**
     * These are fixed values put into every statistics body: trigger and result use the same
     * constants for backup and restore. SIZE caps how many items go into one batch of set-item
     * requests.
     */
    companion object {
        const val BACKUP_RESTORE_SUCCESS: String = "USER"
        const val SUCCESS_COUNT = "0"
        const val SIZE = 2000
    }

    /**
     * Resolved lazily through Koin on first access, not at construction.
     */
    private val deviceUtil: DeviceHelper by inject()

    private val buildWrapper: BuildWrapper by inject()

    /**
     * Looked up once, when the first statistics body is built. A null version becomes an empty
     * string, so the body field is never null.
     */
    private val secureFolderVersion: String by lazy {
        get<PackageVersion>().getVersion("com.samsung.knox.securefolder").orEmpty()
    }

    /**
     * cidElapsed is the sum of both phases, so content 1200 and server 300 give 1500.
     * prepareDataElapsed keeps only the content part.
     */
    private fun getCidBackupResult(statistics: CloudStatisticsData): CidBackupResult = CidBackupResult(
        cidElapsed = statistics.getContentElapsed() + statistics.getServerElapsed(),
        encrypted = false,
        prepareDataElapsed = statistics.getContentElapsed(),
        serverElapsed = statistics.getServerElapsed()
    )

    /**
     * Keys the two results by the secure and secure-app cid constants, so the body reports each
     * content id separately.
     */
    private fun getBackupCidResults(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ): MutableMap<String, CidBackupResult> =
        hashMapOf(
            SamsungAccountAuthConst.SECURE_CID to getCidBackupResult(secureCidStatistics),
            SamsungAccountAuthConst.SECURE_APP_CID to getCidBackupResult(secureAppCidStatistics)
        )

    /**
     * Uses the same arithmetic as the backup variant, but reports the content time as
     * restoreAppElapsed.
     */
    private fun getCidRestoreResult(statistics: CloudStatisticsData): CidRestoreResult = CidRestoreResult(
        cidElapsed = statistics.getContentElapsed() + statistics.getServerElapsed(),
        encrypted = false,
        restoreAppElapsed = statistics.getContentElapsed(),
        serverElapsed = statistics.getServerElapsed()
    )

    private fun getRestoreCidResults(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ): MutableMap<String, CidRestoreResult> = hashMapOf(
        SamsungAccountAuthConst.SECURE_CID to getCidRestoreResult(secureCidStatistics),
        SamsungAccountAuthConst.SECURE_APP_CID to getCidRestoreResult(secureAppCidStatistics)
    )

    /**
     * Equals the sum of both cidElapsed values, e.g. (1200+300)+(400+100)=2000.
     */
    private fun getTotalElapsed(
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ) = secureCidStatistics.getContentElapsed() +
            secureCidStatistics.getServerElapsed() +
            secureAppCidStatistics.getContentElapsed() +
            secureAppCidStatistics.getServerElapsed()

    /**
     * Uses the shared helpers, so the total always equals the sum of the per-cid values. encrypted
     * is fixed to false here and in each cid result.
     */
    override fun createBackupStatisticsBody(
        traceId: String,
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ) = BackupStatisticsBody(
        backupTraceId = traceId,
        totalElapsed = getTotalElapsed(
            secureCidStatistics,
            secureAppCidStatistics
        ),
        encrypted = false,
        model = buildWrapper.model,
        appVersion = secureFolderVersion,
        trigger = BACKUP_RESTORE_SUCCESS,
        cidResults = getBackupCidResults(
            secureCidStatistics,
            secureAppCidStatistics
        ),
        result = BackupRestoreResult(SUCCESS_COUNT),
    )

    /**
     * Each device value that is null is sent as an empty string. getDeviceModel is called twice,
     * once for modelCode and once for model.
     */
    override fun createCommitRequest() = CommitRequest(
        deviceType = deviceUtil.getDeviceTypeForCommit() ?: "",
        modelCode = deviceUtil.getDeviceModel() ?: "",
        model = deviceUtil.getDeviceModel() ?: "",
        alias = deviceUtil.getDeviceAlias() ?: "",
        backupData = BackupData("Secure Folder"),
        encrypted = false
    )

    /**
     * Mirrors createBackupStatisticsBody field for field. The only difference is that it builds
     * CidRestoreResult entries.
     */
    override fun createRestoreStatisticsBody(
        traceId: String,
        secureCidStatistics: CloudStatisticsData,
        secureAppCidStatistics: CloudStatisticsData
    ) = RestoreStatisticsBody(
        backupTraceId = traceId,
        totalElapsed = getTotalElapsed(
            secureCidStatistics,
            secureAppCidStatistics
        ),
        encrypted = false,
        model = buildWrapper.model,
        appVersion = secureFolderVersion,
        trigger = BACKUP_RESTORE_SUCCESS,
        cidResults = getRestoreCidResults(
            secureCidStatistics,
            secureAppCidStatistics
        ),
        result = BackupRestoreResult(SUCCESS_COUNT),
    )

    override fun createSetItemRequests(uploadItems: List<CloudItem>, backupTime: Long): List<List<SetItemRequest>> {
        // chunked keeps item order and leaves a shorter final batch: 4500 items give batches of
        // 2000, 2000 and 500, and an empty list gives no batches. Every request in every batch
        // gets the same backupTime.
        return uploadItems.chunked(SIZE).map { splitList ->
            splitList.map { cloudItem ->
                cloudItem.createSetItemRequest(backupTime)
            }
        }
    }
}
