/*
 * Names for four history categories: application, backup and restore, provisioning, and remote
 * content.
 */
package com.samsung.knox.securefolder.common.constant

object HistoryConst {
    const val HISTORY_APPLICATION = "applicationHistory"
    const val HISTORY_BACKUP_RESTORE = "backupRestoreHistory"
    const val HISTORY_PROVISIONING = "provisioningHistory"
    const val HISTORY_REMOTE_CONTENT = "remoteContentHistory"
}
