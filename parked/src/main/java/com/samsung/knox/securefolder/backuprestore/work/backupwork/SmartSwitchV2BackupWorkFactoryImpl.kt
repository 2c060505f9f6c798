/*
 * Turns a backup type string into a new BackupWork, logging every request to the backup/restore
 * history before choosing.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * [SmartSwitchV2BackupWorkFactory]의 실제 구현을 담은 클래스.
 */
class SmartSwitchV2BackupWorkFactoryImpl : SmartSwitchV2BackupWorkFactory, KoinComponent {

    private val tag = javaClass.simpleName

    /**
     * Resolved lazily from Koin by the named qualifier, on first use inside create.
     */
    private val history by inject<History>(named("backupRestoreHistory"))

    override fun create(type: String, bundle: Bundle): BackupWork {
        history.d(tag, "create($type)")

        // Matching is exact and case-sensitive, so "apk" falls through to the exception; the
        // bundle goes unused.
        return when (type) {
            "APK" -> {
                SmartSwitchV2AppLayoutBackupWork()
            }
            "KNOX_SETTINGS" -> {
                SmartSwitchV2SettingsBackupWork()
            }
            else -> {
                // Any unmatched type, including an empty string, throws after the request is
                // logged.
                throw IllegalArgumentException("Unknown Type!! ($type)")
            }
        }
    }
}
