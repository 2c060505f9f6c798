/*
 * Contract for turning a progress state string into a result `Bundle`.
 */
package com.samsung.knox.securefolder.backuprestore

import android.os.Bundle

interface SmartSwitchBackupRestoreProgressHelper {
    fun updateProgress(state: String): Bundle
}
