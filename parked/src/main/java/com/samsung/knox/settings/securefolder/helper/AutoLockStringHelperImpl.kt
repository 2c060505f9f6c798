/*
 * Turns the per-user knox_screen_off_timeout setting, and timeout keys passed in, into text:
 * localized summaries and descriptions, fixed English status strings and fixed event id strings.
 * currentTimeOut queries the setting afresh on each read and logs it to the application history.
 * timeOutValues loads the timeout value array from resources, and timeOutEntries derives display
 * entries from it, both lazily on first use. getAutoLockSummary finds the current timeout's index
 * in the values array and picks a label or a minutes string. Positive timeouts are milliseconds,
 * turned into whole minutes by integer division.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoLockStringHelperImpl : AutoLockStringHelper, KoinComponent {
    private val tag = "AutoLockStringHelperImpl"

    private val context: Context by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val stringGetter: StringGetter by inject()
    private val history: History by inject(named("applicationHistory"))

    private val timeOutValues: Array<String> by lazy {
        context.resources.getStringArray(R.array.settings_timeout_values)
    }

    /**
     * Entries 2 to 4 parse the value at the same index as integer milliseconds and divide by
     * 60000, so "300000" becomes "5"; a value that is not an integer makes toInt throw
     * NumberFormatException when the list is first built.
     */
    private val timeOutEntries: List<String> by lazy {
        val sixtyInMillis = 60 * 1000

        arrayOf(
            context.getString(R.string.lock_automatically_each_time_you_leave_app),
            context.getString(R.string.lock_automatically_when_screen_turns_off),
            ((timeOutValues[2].toInt()) / sixtyInMillis).toString(),
            ((timeOutValues[3].toInt()) / sixtyInMillis).toString(),
            ((timeOutValues[4].toInt()) / sixtyInMillis).toString(),
            context.getString(R.string.when_phone_restarts)
        ).asList()
    }

    /**
     * This is a getter, not a stored field: every access queries settings for the calling user and
     * writes a history entry, which is why getAutoLockSummary reads it once into a local.
     */
    private val currentTimeOut: Int
        get() = settingsWrapper.getIntForUser(
            "knox_screen_off_timeout",
            userHandleWrapper.semGetMyUserId(),
            "system"
        ).also {
            history.log(tag, "getCurrentTimeOut - ", it)
        }

    /*
     * Assign resource gotten by key value to use in lock automatically string
     */
    private fun getLockAutomaticallyAfterTimeout(timeoutKey: Int): String {
        // Only indices 2 to 4 hold numeric text. For a label entry (an unlisted timeout falls back
        // to index 0), the minutes come from the stored timeout itself.
        val minutes = timeOutEntries[timeoutKey].toIntOrNull() ?: (currentTimeOut / 60000)

        return context.getString(R.string.lock_automatically_after_timeout, minutes)
    }

    private fun getLockAutomaticallyWhenRestart(): String {
        return stringGetter.getLockAutomaticallyWhenRestart()
    }

    /**
     * Compares each value as text against the decimal form of timeOut, so 600000L matches
     * "600000"; the first match wins, and no match gives index 0.
     */
    private fun getScreenTimeOffValuesIndex(timeOut: Long): Int {
        timeOutValues.forEachIndexed { index, value ->
            if (value == timeOut.toString()) return index
        }

        /** If not found, return index 0.  */
        return 0
    }

    /**
     * Only the listed keys get their own ids; -1 and every unlisted key, such as 60000, fall to
     * the last id.
     */
    override fun getEventStringByTimeoutKey(timeoutKey: Int): String {
        return when (timeoutKey) {
            -2 -> "3040"
            0 -> "3041"
            300000 -> "3042"
            600000 -> "3043"
            1800000 -> "3044"
            else -> "3045"
        }
    }

    private fun getTimeoutMinutes(timeoutKey: Int): String {
        val sixtyThousand = 60000

        // Integer division drops any remainder, so 600000 gives "10 minutes".
        return "${(timeoutKey / sixtyThousand)} minutes"
    }

    /*
     * Get auto-lock description.
     * -2 : Immediate
     * -1 : Phone restarted
     * 0 :  When screen turns off
     */
    override fun getAutoLockDescription(timeoutKey: Int): String {
        return when (timeoutKey) {
            -2 -> context.getString(R.string.each_time_i_leave_an_app)
            -1 -> getWhenDeviceRestarts()
            0 -> context.getString(R.string.when_screen_turns_off)
            else -> getAfterPdMinutes(timeoutKey)
        }
    }

    private fun getWhenDeviceRestarts(): String = stringGetter.getWhenDeviceRestarts()

    private fun getAfterPdMinutes(timeoutKey: Int): String {
        val sixtyThousand = 60000    // 1 minute in miliseconds = 60 * 1000
        val minutes = timeoutKey / sixtyThousand

        // minutes both selects the plural form and fills the placeholder, so 1800000 gives 30 for
        // each.
        return context.resources.getQuantityString(R.plurals.after_pd_minutes_on_auto_lock, minutes, minutes)
    }

    override fun getAutoLockSummary(): String {
        val screenTimeOffKey = currentTimeOut
        val screenTimeOffValuesIndex: Int = getScreenTimeOffValuesIndex(screenTimeOffKey.toLong())

        // A positive timeout such as 600000 goes to the minutes text at its index. A zero or
        // negative timeout at index 0 or 1 shows that entry's label, and one not found at all
        // falls back to index 0. Any other index gives the restart text.
        return if (screenTimeOffKey > 0) getLockAutomaticallyAfterTimeout(screenTimeOffValuesIndex) else when (screenTimeOffValuesIndex) {
            0, 1 -> timeOutEntries[screenTimeOffValuesIndex]
            else -> getLockAutomaticallyWhenRestart()
        }
    }

    override fun getStatusString(): String {
        // Negative values other than -2 and -1 also reach getTimeoutMinutes and yield negative
        // minutes.
        return when (val timeout = currentTimeOut) {
            -2 -> "Immediately"
            -1 -> "Restarts"
            0 -> "Screen turns off"
            else -> getTimeoutMinutes(timeout)
        }
    }
}
