package com.samsung.knox.securefolder.common.debug.dump

/**
 * Interface for dumping module status
 */
interface StatusDump {
    /**
     * Returns the module status as one string for inclusion in a dump.
     */
    fun getStatusDump(): String
}
