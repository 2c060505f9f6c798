/*
 * Gson model wrapping a list of SingleRequest entries under file_list.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadUrlRequest(
    @SerializedName("file_list")
    val fileList: List<SingleRequest>
)
