/*
 * Supplies the authorization token and trace id that cloud v4 backup and restore calls need,
 * caching one pair for backup and one for restore. A getter returns the cached pair, or issues a
 * new one: it takes an auth token from scspTokenManager and calls the start-backup or
 * start-restore endpoint to get a trace id. A 401 from that endpoint becomes an
 * IllegalArgumentException, which the issue methods catch to refresh the auth token and try once
 * more. Other failures surface as IllegalStateException. The Retrofit API is built lazily, on the
 * first request, from the SCSP default domain.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.CloudConfig
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartBackupBody
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartBackupResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.StartRestoreResponse
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupCloudToken
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreCloudToken
import com.samsung.knox.securefolder.backupandrestore.cloud.network.NetworkModule
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.api.BackupAndRestoreCloudV4Api
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ScspWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import retrofit2.Response

internal class CloudTokenManagerImpl : CloudTokenManager, KoinComponent {
    private val tag = "CloudTokenManagerImpl"
    private val history by inject<History>(named("backupRestoreHistory"))
    private val deviceUtil by inject<DeviceHelper>()
    private val scspWrapper by inject<ScspWrapper>()
    private val obneNo by inject<ObneNo>()
    private val networkModule by inject<NetworkModule>()
    private val scspTokenManager by inject<ScspTokenManager>()
    /**
     * Cached pairs: getBackupCloudTokenOrIssueToken fills backupCloudToken, and
     * refreshBackupCloudToken also replaces it. getRestoreCloudTokenOrIssueToken is the only code
     * here that sets restoreCloudToken.
     */
    private var backupCloudToken: BackupCloudToken? = null
    private var restoreCloudToken: RestoreCloudToken? = null
    /**
     * Lazy, so the domain is read and Retrofit is built on the first start-backup or start-restore
     * request, not when the manager is created.
     */
    private val cloudV4Api by lazy { createCloudV4Api() }
    override suspend fun getBackupCloudToken(): BackupCloudToken {
        val cloudToken = getBackupCloudTokenOrIssueToken()
        if (obneNo.loggingCloudDetailHistory) {
            history.i(tag, "getBackupCloudToken() - $cloudToken")
        }
        return cloudToken
    }

    override suspend fun getRestoreCloudToken(): RestoreCloudToken {
        val cloudToken = getRestoreCloudTokenOrIssueToken()
        if (obneNo.loggingCloudDetailHistory) {
            history.i(tag, "getRestoreCloudToken() - $cloudToken")
        }
        return cloudToken
    }

    private suspend fun getBackupCloudTokenOrIssueToken(): BackupCloudToken {
        // A cache hit returns at once, with no network call.
        backupCloudToken?.let { return it }
        // The cache is written only after issuing succeeds; if issuing throws, the field stays
        // null and the next call tries again.
        return issueBackupCloudToken().also {
            backupCloudToken = it
        }
    }

    private suspend fun getRestoreCloudTokenOrIssueToken(): RestoreCloudToken {
        restoreCloudToken?.let { return it }
        return issueRestoreCloudToken().also {
            restoreCloudToken = it
        }
    }

    /**
     * A getter, so device info is read again on every access; any null value from DeviceHelper is
     * sent as an empty string.
     */
    private val startBackupBody: StartBackupBody
        get() = StartBackupBody(
            deviceUtil.getDeviceTypeForCommit() ?: "",
            false,
            deviceUtil.getDeviceAlias() ?: "",
            deviceUtil.getDeviceModel() ?: "",
            deviceUtil.getDeviceModel() ?: ""
        )

    /**
     * Always starts a new backup trace with the current token from getToken. There is no 401 retry
     * here, and if the call throws, the old cached pair stays in place.
     */
    override suspend fun refreshBackupCloudToken() {
        val cloudToken = scspTokenManager.getToken()
        val backupTraceId = issueBackupTraceId(cloudToken)
        backupCloudToken = BackupCloudToken(
            authorization = cloudToken,
            backupTraceId = backupTraceId
        )
    }

    private suspend fun issueBackupCloudToken(): BackupCloudToken {
        try {
            val cloudToken = scspTokenManager.getToken()
            val backupTraceId = issueBackupTraceId(cloudToken)
            // An IllegalStateException (non-401 error or empty body) is not caught, so it passes
            // straight to the caller.
            return BackupCloudToken(
                authorization = cloudToken,
                backupTraceId = backupTraceId
            )
        } catch (e: IllegalArgumentException) {
            // The cloud rejected the token (401): refresh it and try once more
            val cloudToken = scspTokenManager.refreshToken()
            // A second 401 here is not caught, so it reaches the caller as
            // IllegalArgumentException.
            val backupTraceId = issueBackupTraceId(cloudToken)
            return BackupCloudToken(
                authorization = cloudToken,
                backupTraceId = backupTraceId
            )
        }
    }

    private suspend fun issueBackupTraceId(cloudToken: String): String {
        val cloudV4StartBackupResponse = requestCloudV4StartBackup(cloudToken)
        val code = cloudV4StartBackupResponse.code()
        val body = cloudV4StartBackupResponse.body()

        // 401 is checked before the general non-200 case so that it gets its own exception type.
        // The issue methods use that type as the signal to refresh and retry.
        if (code == 401) {
            throw IllegalArgumentException(
                "Cannot get backup trace id!! need to check cloudToken!"
            )
        } else if (code != 200) {
            // The error body is read only for the message; if it is absent, the message shows
            // null.
            val errorBody = cloudV4StartBackupResponse.errorBody()?.string()
            throw IllegalStateException(
                "Cloud V4 start backup failed! [code: $code, errorBody:$errorBody]"
            )
        } else if (body == null) {
            throw IllegalStateException(
                "Cloud V4 start backup failed! [[code: $code, Cannot get backup trace id!!]"
            )
        } else {
            // Reached only for code 200 with a parsed body.
            return body.backupTraceId
        }
    }

    private suspend fun issueRestoreCloudToken(): RestoreCloudToken {
        try {
            val cloudToken = scspTokenManager.getToken()
            val restoreTraceId = issueRestoreTraceId(cloudToken)
            return RestoreCloudToken(
                authorization = cloudToken,
                backupTraceId = restoreTraceId
            )
        } catch (e: IllegalArgumentException) {
            // The cloud rejected the token (401): refresh it and try once more
            val cloudToken = scspTokenManager.refreshToken()
            // Mirrors the backup path: one retry with a refreshed token, and a second 401
            // propagates.
            val restoreTraceId = issueRestoreTraceId(cloudToken)

            return RestoreCloudToken(
                authorization = cloudToken,
                backupTraceId = restoreTraceId
            )
        }
    }

    private suspend fun issueRestoreTraceId(cloudToken: String): String {
        val cloudV4StartRestoreResponse = requestCloudV4StartRestore(cloudToken)
        val code = cloudV4StartRestoreResponse.code()
        val body = cloudV4StartRestoreResponse.body()

        if (code == 401) {
            throw IllegalArgumentException(
                "Cannot get backup trace id!! need to check cloudToken!"
            )
        } else if (code != 200) {
            val errorBody = cloudV4StartRestoreResponse.errorBody()?.string()
            throw IllegalStateException(
                "Cloud V4 start restore failed! [code: $code, errorBody:$errorBody]"
            )
        } else if (body == null) {
            throw IllegalStateException(
                "Cloud V4 start restore failed! [[code: $code, Cannot get backup trace id!!]"
            )
        } else {
            // The restore response also carries its id in a field named backupTraceId, which
            // becomes the RestoreCloudToken's backupTraceId.
            return body.backupTraceId
        }
    }

    companion object {
        /**
         * An extension on the instance, so the lazy initializer can reach the injected scspWrapper
         * and networkModule; a null default domain becomes an empty string.
         */
        private fun CloudTokenManagerImpl.createCloudV4Api(): BackupAndRestoreCloudV4Api {
            val domain = scspWrapper.getScspDefaultDomain().orEmpty()
            return networkModule.createBackupAndRestoreRetrofit(domain)
                .create(BackupAndRestoreCloudV4Api::class.java)
        }
    }

    private suspend fun requestCloudV4StartBackup(
        cloudToken: String
    ): Response<StartBackupResponse> {
        val userAgent = CloudConfig.USER_AGENT
        // Each read of startBackupBody builds a new body, so the body that is logged is the same
        // object that is sent.
        val body = startBackupBody

        // Detail logging happens only when the loggingCloudDetailHistory flag is on.
        if (obneNo.loggingCloudDetailHistory) {
            history.i(tag, "requestCloudV4StartBackup() - userAgent : $userAgent")
            history.i(tag, "requestCloudV4StartBackup() - body : $body")
        }

        return cloudV4Api.startBackup(
            authorization = cloudToken,
            userAgent = userAgent,
            contentType = "application/json",
            body = body
        )
    }

    private suspend fun requestCloudV4StartRestore(
        cloudToken: String
    ): Response<StartRestoreResponse> {
        // Unlike start-backup, start-restore sends only the authorization token, with no user
        // agent, content type or body.
        return cloudV4Api.startRestore(
            authorization = cloudToken
        )
    }
}
