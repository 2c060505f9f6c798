/*
 * Maps result outcomes to integer codes: success and one general failure.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.data

enum class ErrorCode(val value: Int) {
    SUCCESS(0),
    FAILURE_GENERAL_ERROR(1)
}
