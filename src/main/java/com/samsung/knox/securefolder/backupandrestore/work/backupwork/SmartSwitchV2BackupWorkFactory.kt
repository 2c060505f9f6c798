/*
 * Interface that builds a BackupWork from a type string and a Bundle.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.os.Bundle

interface SmartSwitchV2BackupWorkFactory {
    fun create(type: String, bundle: Bundle): BackupWork
}
