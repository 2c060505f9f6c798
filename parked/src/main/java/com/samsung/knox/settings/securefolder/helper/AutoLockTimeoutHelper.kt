package com.samsung.knox.settings.securefolder.helper

interface AutoLockTimeoutHelper {
    /**
     * Returns the current auto-lock timeout
     */
    fun getCurrentTimeout(): Int

    /**
     * Changes the auto-lock timeout to the passed [timeout]
     */
    fun changeTimeout(timeout: Int)
}
