/*
 * Declares string reports on user creation, removal, unlocks and home launches, each computed for
 * a given current time, plus executeHome and unlock.
 */
package com.samsung.knox.securefolder.common.helper.salogging

interface SaLoggingUserInfoHelper {
    fun getUserCreateDate(currentTime: Long): String
    fun getRemoveDate(currentTime: Long): String

    fun getUnlockFrequency(currentTime: Long): String

    fun getHomeExecuteFrequency(currentTime: Long): String

    fun executeHome()
    fun unlock()
}
