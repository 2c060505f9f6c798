/*
 * Parses a OneDrive status reply through Gson into four nullable strings, so any key the reply
 * leaves out comes through as null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

data class OneDriveStatusResponse(
    @SerializedName("oneDriveLinkStatus") var oneDriveLinkStatus: String?,
    @SerializedName("isNewUser") var isNewUser: String?,
    @SerializedName("eofStatus") var eofStatus: String?,
    @SerializedName("rcode") var rcode: String?
) {
    /**
     * Prints every field and shows null for any key the reply left out.
     */
    override fun toString(): String {
        return "OneDriveStatusResponse { oneDriveLinkStatus[${oneDriveLinkStatus}], isNewUser[${isNewUser}], " +
                "eofStatus[${eofStatus}], rcode[${rcode}] }"
    }
}
