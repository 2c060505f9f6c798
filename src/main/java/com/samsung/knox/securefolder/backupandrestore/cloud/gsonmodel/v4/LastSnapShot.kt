/*
 * Gson model of a snapshot's encrypted flag and state string, with a multi-line text form.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import com.google.gson.annotations.SerializedName

data class LastSnapShot(@SerializedName("encrypted") val encrypted: Boolean,
                        @SerializedName("state") val state: String) {
    /**
     * Builds a brace-wrapped block with one tab-indented field per line, and every line ends in
     * the platform line separator, including the closing brace.
     */
    override fun toString(): String {
        val newLine = System.lineSeparator()
        return buildString {
            append("{$newLine")
            append("\tencrypted: $encrypted$newLine")
            append("\tstate: $state$newLine")
            append("}$newLine")
        }
    }
}
