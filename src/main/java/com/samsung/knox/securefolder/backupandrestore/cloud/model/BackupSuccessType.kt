/*
 * Names two success outcomes that a backup can be marked with.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

enum class BackupSuccessType {
    SUCCESS, SUCCESS_WITHOUT_GREATER_THAN_1GB_FILE
}
