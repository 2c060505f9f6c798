/*
 * Picks the BackupWork that handles one backup item type string and logs each request to the
 * backup/restore history before choosing.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2BackupWorkFactoryImpl : SmartSwitchV2BackupWorkFactory, KoinComponent {
    private val tag = SmartSwitchV2BackupWorkFactoryImpl::class.java.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))

    override fun create(type: String, bundle: Bundle): BackupWork {
        history.d(
            tag,
            "create($type)"
        )
        // The match is exact: "APK" gets the app layout work and "KNOX_SETTINGS" gets the settings
        // work. Any other string, including a different letter case, throws
        // IllegalArgumentException.
        return when(type) {
            "APK" -> SmartSwitchV2AppLayoutBackupWork()
            "KNOX_SETTINGS" -> SmartSwitchV2SettingsBackupWork()
            else -> throw IllegalArgumentException("Unknown Type!! ($type)")
        }
    }

}
