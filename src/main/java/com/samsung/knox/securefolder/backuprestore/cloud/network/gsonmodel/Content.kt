/*
 * Gson model of one backed-up content entry with its cid, backup time, usage and item count.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel

import com.google.gson.annotations.SerializedName
import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every parameter has a default, so a missing JSON field is left empty or zero.
 */
data class Content(
    @SerializedName("cid")
    var cid: String = "",
    @SerializedName("backup_time")
    var backupTime: Long = 0,
    @SerializedName("usage")
    var usage: Long = 0,
    @SerializedName("count")
    var numberOfItems: Int = 0
) : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so only toString needs a started Koin context.
     */
    private val cloudMessage: CloudMessageUtil by inject()
    /**
     * Passes cid through replaceSecureMessage and prints the other fields unchanged.
     */
    override fun toString(): String {
        return ("Content { cid[${cloudMessage.replaceSecureMessage(cid)}], backupTime[$backupTime], "
                + "usage[$usage], numberOfItems[$numberOfItems] }")
    }
}
