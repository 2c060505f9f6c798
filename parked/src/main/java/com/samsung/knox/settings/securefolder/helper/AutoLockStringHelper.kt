package com.samsung.knox.settings.securefolder.helper

/**
 * Positive timeout keys are milliseconds. The values -2, -1 and 0 are special modes handled by
 * name, not by duration.
 */
interface AutoLockStringHelper {
    /**
     * Returns the event id string for [timeoutKey]
     */
    fun getEventStringByTimeoutKey(timeoutKey: Int): String

    /**
     * Returns the description string for [timeoutKey].
     * Values other than -2, -1 and 0 return the number of minutes after which it locks.
     */
    fun getAutoLockDescription(timeoutKey: Int): String

    /**
     * Get the auto-lock summary description for the current knox_screen_off_timeout value.
     */
    fun getAutoLockSummary(): String

    /**
     * Get the auto-lock status string. If knox_screen_off_timeout
     * is:
     * - -2, returns "Immediately"
     * - -1, returns "Restarts"
     * - 0,  returns "Screen turns off"
     * - Any other value, returns the timeout in minutes
     */
    fun getStatusString(): String
}
