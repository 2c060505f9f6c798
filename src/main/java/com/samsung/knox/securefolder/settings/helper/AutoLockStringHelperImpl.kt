/*
 * Builds user-facing text for the auto-lock timeout stored in the current user's
 * "knox_screen_off_timeout" system setting. The stored value is -1 for on restart, -2 for each
 * time an app is left, 0 for on screen off, and otherwise a duration in milliseconds. For the
 * summary, the code reads the current value and finds its index in the lazily loaded values array.
 * It then formats the entry at the same index in a parallel entries list. The description and
 * status methods map a given or current code directly.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class AutoLockStringHelperImpl : KoinComponent, AutoLockStringHelper {
    private val tag = "AutoLockStringHelperImpl"

    /**
     * Only positive values are millisecond durations; the special codes -1, -2 and 0 all fail this
     * test.
     */
    private fun isNumericTimeoutValue(timeout: Int): Boolean = timeout > 0

    /**
     * Integer division drops any remainder: 90000 gives "1 minutes", and anything under 60000
     * gives "0 minutes".
     */
    private fun getTimeoutMinutes(timeoutKey: Int): String = "${timeoutKey / 60000} minutes"

    private fun getWhenDeviceRestarts() = stringGetter.whenDeviceRestarts

    private fun getLockAutomaticallyWhenRestart() = stringGetter.lockAutomaticallyWhenRestart

    private fun getLockAutomaticallyAfterTimeout(index: Int): String {
        return try {
            // The entry "30000" gives 30 seconds and 0 minutes, so the seconds string is used;
            // "600000" gives 10 minutes. Entries for special codes hold label text, fail toInt,
            // and are returned unchanged by the catch.
            val str = timeOutEntries[index].toInt() / 1000
            val minute = str / 60
            if (minute > 0) {
                context.getString(R.string.lock_automatically_after_timeout, minute)
            } else {
                context.getString(R.string.lock_automatically_after_timeout_seconds, str)
            }
        } catch (e: NumberFormatException) {
            timeOutEntries[index]
        }
    }

    private fun getCurrentTimeOut(): Int {
        val timeout = settingsWrapper.getIntForUser(
            "knox_screen_off_timeout", userHandleWrapper.semGetMyUserId(), "system"
        )
        history.d(tag, "getCurrentTimeOut - $timeout")
        return timeout
    }

    // Falls back to the first entry when the timeout is not among the known values.
    private fun getScreenTimeOffValuesIndex(timeOut: Long): Int {
        for (i in timeOutValues.indices) {
            if (timeOutValues[i].toLong() == timeOut) return i
        }
        return 0
    }

    /**
     * Returns null for a missing or empty array, so the caller can fall through to the next
     * candidate resource.
     */
    private fun getTimeoutArray(resId: Int): Array<String>? =
        try {
            val array = context.resources.getStringArray(resId)
            array.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }

    private val context: Context by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val stringGetter: StringGetter by inject()
    private val history: History by inject(named("applicationHistory"))

    /**
     * 45000 gives the seconds plural for 45. 150000 gives 150 seconds, which is 2 minutes, so the
     * minutes plural is used and the leftover 30 seconds are dropped.
     */
    private fun getAfterPdMinutesPdSeconds(timeMillis: Int): String {
        val str = timeMillis / 1000
        val minute = str / 60
        return if (minute == 0) {
            context.resources.getQuantityString(R.plurals.after_pd_seconds_on_auto_lock, str, str)
        } else {
            context.resources.getQuantityString(R.plurals.after_pd_minutes_on_auto_lock, minute, minute)
        }
    }

    override fun getAutoLockDescription(timeoutKey: Int): String =
        when (timeoutKey) {
            -1 -> getWhenDeviceRestarts()
            -2 -> context.getString(R.string.each_time_i_leave_an_app)
            0 -> context.getString(R.string.when_screen_turns_off)
            else -> getAfterPdMinutesPdSeconds(timeoutKey)
        }

    override fun getAutoLockSummary(): String {
        val currentTimeOut = getCurrentTimeOut()
        val idx = getScreenTimeOffValuesIndex(currentTimeOut.toLong())
        return when {
            // A positive value always formats its entry, even when it was not found and the index
            // fell back to 0. A non-positive code at index 0 or 1 shows that entry's label. Any
            // other non-positive code shows the restart text.
            idx in timeOutEntries.indices && isNumericTimeoutValue(currentTimeOut) ->
                getLockAutomaticallyAfterTimeout(idx)

            idx == 0 || idx == 1 ->
                timeOutEntries[idx]

            else ->
                getLockAutomaticallyWhenRestart()
        }
    }

    override fun getStatusString(): String {
        val timeoutKey = getCurrentTimeOut()
        // These labels are fixed English strings rather than resources, so they are not
        // translated.
        return when (timeoutKey) {
            -1 -> "Restarts"
            -2 -> "Immediately"
            0 -> "Screen turns off"
            else -> getTimeoutMinutes(timeoutKey)
        }
    }

    /**
     * Loaded on first use. The first non-empty array among the c_os and b_os variants wins,
     * otherwise the default array is used.
     */
    private val timeOutValues: Array<String> by lazy {
        getTimeoutArray(R.array.settings_timeout_values_for_c_os)
            ?: getTimeoutArray(R.array.settings_timeout_values_for_b_os)
            ?: context.resources.getStringArray(R.array.settings_timeout_values)
    }

    // -1: on restart, -2: each time an app is left, 0: on screen off, otherwise milliseconds.
    private val timeOutEntries: List<String> by lazy {
        // Each entry matches the value at the same index. Special codes become label strings,
        // while durations stay numeric strings that getLockAutomaticallyAfterTimeout formats
        // later.
        mutableListOf<String>().apply {
            for (i in timeOutValues.indices) {
                when (timeOutValues[i].toInt()) {
                    -1 -> add(context.getString(R.string.when_phone_restarts))
                    -2 -> add(context.getString(R.string.lock_automatically_each_time_you_leave_app))
                    0  -> add(context.getString(R.string.lock_automatically_when_screen_turns_off))
                    else -> add(timeOutValues[i].toInt().toString())
                }
            }
        }
    }
}
