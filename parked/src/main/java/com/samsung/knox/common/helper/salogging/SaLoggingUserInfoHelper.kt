/*
 * Declares getters that format user statistics relative to a given current time, plus two
 * no-argument event calls.
 */
package com.samsung.knox.common.helper.salogging

interface SaLoggingUserInfoHelper {
    fun getUserCreateDate(currentTime: Long): String
    fun getUnlockFrequency(currentTime: Long): String
    fun getHomeExecuteFrequency(currentTime: Long): String
    fun getRemoveDate(currentTime: Long): String
    fun executeHome()
    fun unlock()
}
