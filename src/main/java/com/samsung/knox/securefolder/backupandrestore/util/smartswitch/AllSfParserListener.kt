package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

/**
 * Called once for each entry that was moved and recorded.
 */
interface AllSfParserListener {
    fun onSuccess()
}
