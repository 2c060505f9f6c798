package com.samsung.knox.securefolder.common.util

/**
 * Implementations post one fixed runnable after a fixed delay.
 */
interface DelayCaller {
    /**
     * Call runnable by posting it in handler queue
     * Runnable will be called after specific delay
     **/
    fun call()

    /**
     * Clear runnable from handler queue
     **/
    fun clear()
}
