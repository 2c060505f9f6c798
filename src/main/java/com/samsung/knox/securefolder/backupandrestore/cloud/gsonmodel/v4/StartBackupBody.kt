/*
 * Gson body sent to start a backup, describing the device and whether the data is encrypted, with
 * a readable multi-line toString.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

/**
 * The annotations map the camelCase properties to snake_case JSON keys such as "device_type" and
 * "model_code".
 */
data class StartBackupBody(@SerializedName("device_type") val deviceType: String,
                           @SerializedName("encrypted") val encrypted: Boolean,
                           @SerializedName("alias") val alias: String,
                           @SerializedName("model") val model: String,
                           @SerializedName("model_code") val modelCode: String) {
    /**
     * Wraps the string fields in single quotes and ends each field line with a comma except the
     * last; unlike LastSnapShot, the closing brace gets no trailing line separator.
     */
    override fun toString(): String {
        val newLine = System.lineSeparator()
        return buildString {
            append("StartBackupBody: {$newLine")
            append("\tdeviceType: '$deviceType',$newLine")
            append("\tencrypted: $encrypted,$newLine")
            append("\talias: '$alias',$newLine")
            append("\tmodel: '$model',$newLine")
            append("\tmodelCode: '$modelCode'$newLine")
            append("}")
        }
    }
}
