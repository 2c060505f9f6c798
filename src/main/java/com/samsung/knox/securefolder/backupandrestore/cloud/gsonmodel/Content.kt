/*
 * Gson model of one backup content entry; its toString masks the cid through the injected
 * CloudMessageUtil before logging.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Content(

    @SerializedName("cid")
    var cid: String = "",

    @SerializedName("backup_time")
    var backupTime: Long = 0L,

    @SerializedName("usage")
    var usage: Long = 0L,

    @SerializedName("count")
    var numberOfItems: Int = 0
) : KoinComponent {

    private val cloudMessage: CloudMessageUtil by inject()

    /**
     * Only cid is masked, and it prints in full when the cloud detail logging flag is on.
     */
    override fun toString(): String {
        return "Content { cid[${cloudMessage.replaceSecureMessage(cid)}], backupTime[$backupTime], usage[$usage], numberOfItems[$numberOfItems] }"
    }
}
