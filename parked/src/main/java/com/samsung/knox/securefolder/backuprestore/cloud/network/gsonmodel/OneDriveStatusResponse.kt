/*
 * Gson model for a status reply made of four nullable string fields, each mapped from its own JSON
 * key.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName

data class OneDriveStatusResponse(
    @SerializedName("oneDriveLinkStatus") var oneDriveLinkStatus: String?,
    @SerializedName("isNewUser") var isNewUser: String?,
    @SerializedName("eofStatus") var eofStatus: String?,
    @SerializedName("rcode") var rcode: String?
) {
    /**
     * Builds a bracketed summary headed by the runtime simple class name, and a missing field
     * prints as null, e.g. rcode[null].
     */
    override fun toString(): String {
        return "${javaClass.simpleName} {" +
                " oneDriveLinkStatus[$oneDriveLinkStatus]," +
                " isNewUser[$isNewUser]," +
                " eofStatus[$eofStatus]," +
                " rcode[$rcode] }"
    }
}
