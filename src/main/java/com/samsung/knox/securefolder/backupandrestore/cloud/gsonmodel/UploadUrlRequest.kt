/*
 * Gson body wrapping SingleRequest entries under the key file_list.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class UploadUrlRequest (@SerializedName("file_list") val fileList: List<SingleRequest>)
