/*
 * Gson response body that reads the "file_list" array into UploadFileResponse entries.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class CreateUploadUrlResponse(
    @SerializedName("file_list")
    val fileList: List<UploadFileResponse>
)
