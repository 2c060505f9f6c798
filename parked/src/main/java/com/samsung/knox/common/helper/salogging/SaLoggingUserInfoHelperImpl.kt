package com.samsung.knox.common.helper.salogging

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.java.SimpleDateFormatWrapper
import com.samsung.knox.common.wrapper.java.SystemWrapper

import java.util.Date

class SaLoggingUserInfoHelperImpl : KoinComponent, SaLoggingUserInfoHelper {

    private val tag = SaLoggingUserInfoHelperImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))
    private val folderPreference: Preference by inject(named("folderPref"))
    private val simpleDateFormatWrapper: SimpleDateFormatWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val systemWrapper: SystemWrapper by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()

    /**
     * Func : Formats the given time
     * @return time in String format("yyyy-MM-dd HH:mm:ss")
     */
    private fun getDate(currentTime: Long): String {
        // This pattern must match the one used to parse in getFrequency; a mismatch makes every
        // stored date fail to parse and the frequency fall back to zeros.
        return simpleDateFormatWrapper.getDate("yyyy-MM-dd HH:mm:ss", currentTime)
    }

    /**
     * Func : Gets home execute count.
     * @return home execute count.
     */
    private fun getExecuteHomeCount(): Int {
        val count = folderPreference.getInt("home_execute_count", 0)

        history.d(tag, "getExecuteHomeCount() return[$count]")
        return count
    }

    /**
     * Func : Builds the usage frequency summary of a count since the logging date
     * @param currentTime current time in "yyyy-MM-dd HH:mm:ss" format
     * @param totalCount total count
     * @return frequency summary
     */
    private fun getFrequency(currentTime: String, totalCount: Int): String {
        var difference: Long = 0

        try {
            // A zero count is thrown so it shares the all-zero summary below; this also skips
            // getLoggingDate, so no logging date is stored while the count is 0.
            if (totalCount == 0) {
                throw IllegalArgumentException("Count is 0, do nothing!")
            }
            // On the first call this stores the current time as the logging date, so the
            // difference is about 0.
            val createDate = getLoggingDate()
            val createTime: Date =
                simpleDateFormatWrapper.parse("yyyy-MM-dd HH:mm:ss", createDate)
            val nowTime: Date =
                simpleDateFormatWrapper.parse("yyyy-MM-dd HH:mm:ss", currentTime)
            difference = nowTime.time - createTime.time
            if (difference < 0) {
                throw IllegalArgumentException(
                    "Time value error!, createDate[" + createDate + "], currentTime["
                            + currentTime + "]"
                )
            }
        } catch (e: Exception) {
            history.e(tag, "getFrequency() - occur Exception[" + e.message + "]")
            return "Total[" + 0 + "], " +
                "Creation Period[" + 0 + "], " +
                "Month[" + 0 + "], " +
                "Week[" + 0 + "], " +
                "Day[" + 0 + "]"
        }

        // Whole days, truncated: 86,400,000 ms per day, e.g. 47 hours gives 1. On the first day
        // this is 0, so every ratio below hits the cap.
        val diffDay = difference / (1000 * 60 * 60 * 24)

        val month = getRatio(totalCount, diffDay, 30)
        val week = getRatio(totalCount, diffDay, 7)
        val day = getRatio(totalCount, diffDay, 1)

        return "Total[" + totalCount + "], " +
            "Creation Period[" + diffDay + "], " +
            "Month[" + month + "], " +
            "Week[" + week + "], " +
            "Day[" + day + "]"
    }


    /**
     * Func : Gets the logging start date of the secure folder
     * (If no date is stored yet, the current time is stored and returned.)
     * @return logging start date
     */
    private fun getLoggingDate(): String {
        val secureFolderId = getSecureFolderId()
        var createDate = getLoggingDateFromSecure(secureFolderId)
        history.d(tag, "getCreateDate() - return[$createDate]")
        // The date is kept in per-user secure settings of the secure folder, so it is set once and
        // reused until that value is cleared.
        if (createDate.isBlank()) {
            // No stored date yet, init value
            createDate = getDate(systemWrapper.currentTimeMillis())
            settingsWrapper.putStringForUser(
                "secure_folder_logging_date",
                createDate,
                secureFolderId,
                "secure"
            )
        }
        history.d(tag, "getLoggingDate() - return[$createDate]")
        return createDate
    }

    /**
     * Func : Gets the logging start date of the secure folder from secure settings
     * @param secureFolderId folder id
     * @return logging start date
     */
    private fun getLoggingDateFromSecure(
        secureFolderId: Int
    ): String {
        val createDate = settingsWrapper.getStringForUser(
            "secure_folder_logging_date",
            secureFolderId,
            "secure"
        )
        history.d(tag, "getLoggingDateFromSecure() - return[$createDate]")
        return createDate
    }

    /**
     * Func : Gets count per period
     * [totalCount ÷ (diffDay ÷ day)], capped at totalCount
     * @param totalCount total count
     * @param diffDay days since the logging date
     * @param day period length in days
     * @return ratio with one decimal
     */
    private fun getRatio(totalCount: Int, diffDay: Long, day: Int): String {
        // If diffDay is 0 the division gives Infinity, which the cap turns into totalCount.
        // Example: totalCount 60, diffDay 30 gives week 60 / (30 / 7) = 14.0; with diffDay 15,
        // month would be 120 and is capped to 60.0.
        val ratio = totalCount / (diffDay / day.toDouble())
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f", if (ratio > totalCount) totalCount.toDouble() else ratio)
    }

    /**
     * Func : Gets secure folder's user id
     * @return secure folder's user id
     */
    private fun getSecureFolderId(): Int {
        return getKoin().get<PersonaManagerUtil>().getSecureFolderId { }
    }

    /**
     * Func : Gets unlock count.
     * @return unlock count.
     */
    private fun getUnlockCount(): Int {
        val count = folderPreference.getInt("unlock_count", 0)
        history.d(tag, "getUnlockCount() return[$count]")
        return count
    }

    /**
     * Func : Gets user creation time
     * @param userId user id
     * @return user creation time, 0 if the user id is not positive
     */
    private fun getUserCreationTime(userId: Int): Long {
        var creationTime: Long = 0
        // Non-positive ids skip the lookup and report 0.
        if (userId > 0) {
            creationTime =
                userManagerWrapper.getUserInfoData(userId).creationTime
        }
        history.d(tag, "getUserCreationTime() - return [$creationTime]")
        return creationTime
    }

    /**
     * Func : Sets home execute count
     * @param executeHomeCount home execute count to be set
     */
    private fun setExecuteHomeCount(executeHomeCount: Int) {
        folderPreference.setInt("home_execute_count", executeHomeCount)
        history.d(tag, "setExecuteHomeCount() - executeHomeCount[$executeHomeCount]")
    }

    /**
     * Func : Sets Unlock count
     * @param unlockCount unlock count to be set
     */
    private fun setUnlockCount(unlockCount: Int) {
        folderPreference.setInt("unlock_count", unlockCount)
        history.d(tag, "setUnlockCount() - unlockCount[$unlockCount]")
    }

    /**
     * Func : Increments the home execute count.
     */
    override fun executeHome() {
        setExecuteHomeCount(getExecuteHomeCount() + 1)
    }

    /**
     * Func : Execute home frequency
     * @return home execute frequency in String
     */
    override fun getHomeExecuteFrequency(currentTime: Long): String {
        return "HomeExecute : " + getFrequency(getDate(currentTime), getExecuteHomeCount())
    }

    /**
     * Func : Gets date and time of removal and use period
     * @return given time in "yyyy-MM-dd HH:mm:ss" format with use period in days
     */
    override fun getRemoveDate(currentTime: Long): String {
        val secureFolderId = getSecureFolderId()
        // With a creation time of 0 the period is counted from the epoch rather than from
        // creation.
        val removeDate = getDate(currentTime) + ", Used Period[" +
            (currentTime - getUserCreationTime(secureFolderId)) / (1000 * 60 * 60 * 24) +
            "]"
        history.d(tag, "getRemoveDate() - return [$removeDate]")
        return removeDate
    }

    /**
     * Func : Gets unlock frequency
     * @return unlock frequency in string
     */
    override fun getUnlockFrequency(currentTime: Long): String {
        return "Unlock : " + getFrequency(getDate(currentTime), getUnlockCount())
    }

    /**
     * Func : The date and time of the secure folder creation and use period
     * @return creation time in "yyyy-MM-dd HH:mm:ss" format with use period in days
     */
    override fun getUserCreateDate(currentTime: Long): String {
        val secureFolderId = getSecureFolderId()
        // A 0 creation time makes getDate show the epoch date and the period count days since the
        // epoch.
        val creationTime = getUserCreationTime(secureFolderId)
        val usagePeriod = (currentTime - creationTime) / (1000 * 60 * 60 * 24)
        val createDate = getDate(creationTime) + ", " +
            "Used Period[" + usagePeriod + "]"

        history.d(tag, "getUserCreateDate() - return [$createDate]")
        return createDate
    }

    /**
     * Func : Increments the unlock count.
     */
    override fun unlock() {
        setUnlockCount(getUnlockCount() + 1)
    }
}
