/*
 * Gson request body that wraps the files to upload under a "file_list" key.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class CreateUploadUrlRequest(
    @SerializedName("file_list")
    val fileList: List<UploadFileRequest>
)
