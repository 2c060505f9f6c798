/*
 * Models one device's backup on the cloud, built from its content list. The two content entries
 * are picked by cid (the general secure cid and the app cid), and the derived time and size read
 * only those two entries. Derived values are lazy, so each is computed once on first access.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Content
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 클라우드에 백업된 디바이스 정보
 */
class BackupDevice(
    val deviceId: String,
    private val deviceType: String,
    val alias: String,
    val model: String,
    private val contents: List<Content>
) : KoinComponent {

    /**
     * Koin's inject resolves lazily, so Koin must be started before toString first reads this.
     */
    private val cloudMessage: CloudMessageUtil by inject()

    /**
     * 디바이스의 일반 아이템 데이터 조회
     */
    val itemDetail: Content by lazy {
        // Falls back to a default Content when no entry matches, so this never returns null; the
        // first match wins if several share the cid.
        contents.find { it.cid == SamsungAccountAuthConst.SECURE_CID } ?: Content()
    }

    /**
     * 디바이스의 앱 아이템 데이터 조회
     */
    val appItemDetail: Content by lazy {
        contents.find { it.cid == SamsungAccountAuthConst.SECURE_APP_CID } ?: Content()
    }

    /**
     * 마지막 백업 시간 계산
     */
    val lastBackupTime: Long by lazy {
        // Takes the later of the two times, so item 100 and app 200 give 200; on a tie the
        // itemDetail value is used.
        if (itemDetail.backupTime < appItemDetail.backupTime) {
            appItemDetail.backupTime
        } else {
            itemDetail.backupTime
        }
    }

    /**
     * 백업 데이터 총 용량 계산
     */
    val totalSize: Long by lazy {
        // Sums usage of only the two cid entries; other contents are ignored.
        itemDetail.usage + appItemDetail.usage
    }

    /**
     * Compares all five constructor properties, with contents compared as lists element by element
     * in order; the injected cloudMessage is not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BackupDevice) {
            return false
        }
        if (deviceId != other.deviceId) {
            return false
        }
        if (deviceType != other.deviceType) {
            return false
        }
        if (alias != other.alias) {
            return false
        }
        if (model != other.model) {
            return false
        }
        if (contents != other.contents) {
            return false
        }
        return true
    }

    /**
     * Hashes the same five fields that equals compares, with the multiplier 31, so equal devices
     * hash alike.
     */
    override fun hashCode(): Int {
        var result: Int
        result = deviceId.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + alias.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + contents.hashCode()
        return result
    }

    override fun toString(): String {
        val lineSeparator = System.lineSeparator()
        var result: String = lineSeparator + "BackupDevice {"
        // Only deviceId goes through replaceSecureMessage; the other fields print as they are.
        // Printing also forces the lazy time, size and detail values.
        result += "$lineSeparator${"\tdeviceId["}${cloudMessage.replaceSecureMessage(deviceId)}], "
        result += "deviceType[$deviceType], "
        result += "alias[$alias], "
        result += "model[$model],"
        result += "$lineSeparator${"\tlastBackupTime["}$lastBackupTime], " +
                "totalSize[$totalSize]"
        result += "$lineSeparator\titemDetail[$itemDetail],"
        result += "$lineSeparator\tappItemDetail[$appItemDetail]"
        result += "$lineSeparator}"
        return result
    }
}
