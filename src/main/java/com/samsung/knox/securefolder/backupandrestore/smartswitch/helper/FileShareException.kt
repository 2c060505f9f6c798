/*
 * Exception that carries a SmartSwitchResultCode alongside its message, so callers can report it.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

class FileShareException(val errorCode: SmartSwitchResultCode, message: String) :
    Exception(message)
