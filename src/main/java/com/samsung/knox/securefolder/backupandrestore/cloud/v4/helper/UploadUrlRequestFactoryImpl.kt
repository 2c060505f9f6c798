/*
 * Turns a list of cloud items into one upload-URL request, mapping each item in order to a file
 * entry with its content hash, backup size, a fixed binary content type, an unencrypted flag and a
 * validation key. The key creator is injected with this factory's authorization string as its
 * parameter. Each entry is written to the backup history only when cloud detail logging is on.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CreateUploadUrlRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.UploadFileRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class UploadUrlRequestFactoryImpl(
    scspAuthorization: String
) : KoinComponent,
        UploadUrlRequestFactory {

    private val tag = TAG
    private val history: History by inject(named("backupRestoreHistory"))
    private val obneNo: ObneNo by inject()
    /**
     * This is a lazy injection, so the creator and its token hash are built only when the first
     * key is requested.
     */
    private val validationKeyCreator: ValidationKeyCreator by inject {
        parametersOf(scspAuthorization)
    }

    companion object {

        private const val TAG = "UploadUrlRequestFactoryImpl"
        private const val CONTENT_TYPE = "application/octet-stream"
    }

    override fun createUploadFileRequest(cloudItems: List<CloudItem>): CreateUploadUrlRequest {
        // An empty item list yields a request with an empty file list. If any item's key cannot be
        // made, the exception escapes and no request is returned.
        val list = ArrayList<UploadFileRequest>(cloudItems.size)
        cloudItems.forEach { item ->
            val request = UploadFileRequest(
                    hash = item.fileContentHash,
                    size = item.backupFileSize,
                    contentType = CONTENT_TYPE,
                    encrypted = false,
                    validationKey = validationKeyCreator.getValidationKey(item)
            )
            if (obneNo.loggingCloudDetailHistory) {
                history.i(tag, "createUploadUrlList() - change to UploadFileRequest[$request]")
            }
            list.add(request)
        }

        return CreateUploadUrlRequest(list)
    }
}
