/*
 * Declares a single clean operation for implementers to provide.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

interface SmartSwitchCleaner {
    fun clean()
}
