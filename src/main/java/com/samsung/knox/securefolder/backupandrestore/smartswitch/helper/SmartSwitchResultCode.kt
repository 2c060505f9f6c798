/*
 * Result codes for Smart Switch backup and restore, each pairing a numeric code with a message.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

enum class SmartSwitchResultCode(
    val resultCode: Int,
    private val message: String,
) {
    Success(0, "Success"),
    Fail(1, "General Error"),
    StorageFull(2, "not enough space to store backup data"),
    InvalidData(3, "no data to back up"),
    PermissionFail(4, "From M OS Runtime permission is not granted"),
    TimeOut(5, "Time out in internal Logic"),
    TransferFail(
        6,
        "Failed to copy files by using FileShare library. You can also check the return value of fileShareHelper.copy()",
    ),
    Unknown(-1, "Unknown error type"),
    ;

    /**
     * Joins the constant name and message, so TransferFail prints as "TransferFail:Failed to copy
     * files…".
     */
    override fun toString(): String = "$name:$message"

    companion object
}
