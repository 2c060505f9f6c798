/*
 * Describes one device's cloud backup by picking from its contents the entry whose cid equals
 * SECURE_CID and the entry whose cid equals SECURE_APP_CID, then deriving a latest backup time and
 * total usage from those two. Each derived value is lazy, so it is computed once on first access
 * and then reused. The Koin-injected CloudMessageUtil is used only to mask the device id in
 * toString.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Content
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthConst
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

data class BackupDevice(
    val deviceId: String,
    val deviceType: String,
    val alias: String,
    val model: String,
    private val contents: List<Content>
): KoinComponent {

    private val cloudMessage: CloudMessageUtil by inject()

    val itemDetail: Content by lazy {
        // If several entries share the cid, the first one wins; if none matches, a default Content
        // is used so the size and time arithmetic below still has an object to read.
        contents.find { it.cid == SamsungAccountAuthConst.SECURE_CID } ?: Content()
    }

    val appItemDetail: Content by lazy {
        contents.find { it.cid == SamsungAccountAuthConst.SECURE_APP_CID } ?: Content()
    }

    /**
     * This is the larger of the two times: with 100 for the item entry and 250 for the app entry,
     * the result is 250.
     */
    val lastBackupTime: Long by lazy { itemDetail.backupTime.coerceAtLeast(appItemDetail.backupTime) }

    val totalSize: Long by lazy { itemDetail.usage + appItemDetail.usage }

    override fun toString(): String = with(System.lineSeparator()) {
        StringBuilder().apply {
            append(this@with)
            append("BackupDevice {").append(this@with)
            // The device id is passed through replaceSecureMessage before logging, while the other
            // fields are printed as they are.
            append("\tdeviceId[${cloudMessage.replaceSecureMessage(deviceId)}], deviceType[$deviceType], alias[$alias], model[$model],").append(this@with)
            append("\tlastBackupTime[$lastBackupTime], totalSize[$totalSize]").append(this@with)
            append("\titemDetail[$itemDetail],").append(this@with)
            append("\tappItemDetail[$appItemDetail]").append(this@with)
            append("}")
        }.toString()
    }
}
