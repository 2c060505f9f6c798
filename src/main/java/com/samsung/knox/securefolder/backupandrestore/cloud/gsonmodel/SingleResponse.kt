/*
 * Per-file entry in UploadTokenResponse's file_list; every field is nullable, so callers must
 * handle keys absent from the JSON.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class SingleResponse (
    @SerializedName ("file_id") var fileId : String?,
    @SerializedName ("rcode") var rCode : String?,
    @SerializedName ("upload_token") var uploadToken : String?,
    @SerializedName ("content_range") var contentRange : String?,
    @SerializedName ("url") var url : String?)
