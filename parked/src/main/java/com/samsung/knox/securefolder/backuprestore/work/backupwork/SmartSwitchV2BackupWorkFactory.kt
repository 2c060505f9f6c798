/*
 * Declares the contract for building a BackupWork from a type string and a Bundle.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.os.Bundle

import com.samsung.knox.securefolder.backuprestore.work.BackupWork

interface SmartSwitchV2BackupWorkFactory {
    fun create(type: String, bundle: Bundle): BackupWork
}
