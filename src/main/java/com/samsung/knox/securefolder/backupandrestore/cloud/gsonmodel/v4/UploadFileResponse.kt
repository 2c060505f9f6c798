/*
 * Gson fills these fields from the JSON keys rcode, rmsg, upload_id and url, and only url is
 * declared nullable.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class UploadFileResponse (
    @SerializedName("rcode") val resultCode : Int,
    @SerializedName("rmsg") val resultMessage : String,
    @SerializedName("upload_id") val uploadId : String,
    @SerializedName("url") val url : String?)
