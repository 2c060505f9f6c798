/*
 * Counts home launches and unlocks in the folder preferences and turns those counts, plus the
 * Secure Folder user's creation time, into summary strings for logging. All collaborators are
 * fetched lazily from the global Koin container, so they are resolved on first use rather than at
 * construction. The frequency getters format the current time and divide the stored count by the
 * whole days since a logging start date. That start date is kept in the secure settings of the
 * Secure Folder user and is written on the first frequency query that has a nonzero count.
 */
package com.samsung.knox.securefolder.common.helper.salogging

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.java.SimpleDateFormatWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SaLoggingUserInfoHelperImpl : SaLoggingUserInfoHelper, KoinComponent {
    private val tag = SaLoggingUserInfoHelperImpl::class.java.simpleName

    private val history: History by lazy {
        get<History>(named("applicationHistory"))
    }

    private val folderPreference: Preference by lazy {
        get<Preference>(named("folderPref"))
    }

    private val simpleDateFormatWrapper: SimpleDateFormatWrapper by lazy {
        get<SimpleDateFormatWrapper>()
    }

    private val settingsWrapper: SettingsWrapper by lazy {
        get<SettingsWrapper>()
    }

    private val systemWrapper: SystemWrapper by lazy {
        get<SystemWrapper>()
    }

    private val userManagerWrapper: UserManagerWrapper by lazy {
        get<UserManagerWrapper>()
    }

    override fun executeHome() {
        // The count is persisted under home_execute_count, so on the first ever call the default 0
        // becomes a stored 1.
        setExecuteHomeCount(getExecuteHomeCount() + 1)
    }

    override fun getHomeExecuteFrequency(currentTime: Long): String {
        val date = getDate(currentTime)
        val count = getExecuteHomeCount()
        val frequency = getFrequency(date, count)
        return "HomeExecute : $frequency"
    }

    /**
     * Overriding this makes every get() in this class resolve from the application-wide
     * GlobalContext, so that context must be started before any lazy field is first read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getRemoveDate(currentTime: Long): String {
        val secureFolderId = getSecureFolderId()
        val date = getDate(currentTime)
        // This divides milliseconds by 86,400,000 and truncates to whole days, so 36 hours gives
        // 1. If there is no Secure Folder id, creation time is 0 and the period is counted from
        // the epoch.
        val usedPeriod =
            (currentTime - getUserCreationTime(secureFolderId)) / (24 * 60 * 60 * 1000L)
        val removeDateString = "$date, Used Period[$usedPeriod]"
        history.d(tag, "getRemoveDate() - return [$removeDateString]")
        return removeDateString
    }

    override fun getUnlockFrequency(currentTime: Long): String {
        val date = getDate(currentTime)
        val count = getUnlockCount()
        val frequency = getFrequency(date, count)
        return "Unlock : $frequency"
    }

    override fun getUserCreateDate(currentTime: Long): String {
        val secureFolderId = getSecureFolderId()
        val userCreationTime = getUserCreationTime(secureFolderId)
        // Unlike getRemoveDate, the reported date is the user's creation time, not the current
        // time.
        val date = getDate(userCreationTime)
        val usedPeriod = (currentTime - userCreationTime) / (24 * 60 * 60 * 1000L)
        val createdDateString = "$date, Used Period[$usedPeriod]"
        history.d(tag, "getUserCreateDate() - return [$createdDateString]")
        return createdDateString
    }

    override fun unlock() {
        setUnlockCount(getUnlockCount() + 1)
    }

    private fun getDate(currentTime: Long): String =
        simpleDateFormatWrapper.getDate("yyyy-MM-dd HH:mm:ss", currentTime)

    private fun getExecuteHomeCount(): Int =
        folderPreference.getInt("home_execute_count", 0).also {
            history.d(tag, "getExecuteHomeCount() return[$it]")
        }

    /**
     * Every failure path, including a zero count, a start date later than now, or any exception
     * from parsing, lands in the catch block and yields the all-zero string.
     */
    private fun getFrequency(currentTime: String, count: Int): String {
        var currentFrequency: String
        try {
            if (count == 0) {
                throw IllegalArgumentException("Count is 0, do nothing!")
            }
            // The logging date is read, and created if absent, only after the zero-count check, so
            // queries with no recorded events never set the start date.
            val loggingDate = getLoggingDate()
            // Both times pass through the same seconds-precision pattern, so the difference
            // ignores milliseconds.
            val createTime = simpleDateFormatWrapper.parse("yyyy-MM-dd HH:mm:ss", loggingDate).time
            val currentTimeTime =
                simpleDateFormatWrapper.parse("yyyy-MM-dd HH:mm:ss", currentTime).time
            val diffTime = currentTimeTime - createTime
            if (diffTime < 0) {
                throw IllegalArgumentException(
                    "Time value error!, createDate[$loggingDate], " +
                            "currentTime[$currentTime]"
                )
            }
            // On the same day diffDay is 0, which makes getRatio divide by zero. The resulting
            // infinity is then capped to the count.
            val diffDay = diffTime / (24 * 60 * 60 * 1000L)
            val monthRatio = getRatio(count, diffDay, 30)
            val weekRatio = getRatio(count, diffDay, 7)
            val dayRatio = getRatio(count, diffDay, 1)
            currentFrequency =
                "Total[$count], Creation Period[$diffDay], Month[$monthRatio], " +
                        "Week[$weekRatio], Day[$dayRatio]"
        } catch (exception: Exception) {
            history.e(tag, "getFrequency() - occur Exception[${exception.message}]")
            currentFrequency = "Total[0], Creation Period[0], Month[0], Week[0], Day[0]"
        }
        return currentFrequency
    }

    private fun getLoggingDate(): String {
        val secureFolderId = getSecureFolderId()

        var loggingDate = getLoggingDateFromSecure(secureFolderId)
        history.d(tag, "getCreateDate() - return[$loggingDate]")

        // First use: store the current time as the logging start date
        if (loggingDate.isBlank()) {
            val date = getDate(systemWrapper.currentTimeMillis())
            // Stored per Secure Folder user in secure settings so later calls measure from this
            // same start date.
            settingsWrapper.putStringForUser(
                "secure_folder_logging_date",
                date,
                secureFolderId,
                "secure"
            )
            loggingDate = date
        }
        history.d(tag, "getLoggingDate() - return[$loggingDate]")
        return loggingDate
    }

    private fun getLoggingDateFromSecure(secureFolderId: Int): String {
        // A missing setting is mapped to an empty string so the isBlank check in getLoggingDate
        // treats it as first use.
        val loggingDate =
            settingsWrapper.getStringForUser(
                "secure_folder_logging_date",
                secureFolderId,
                "secure"
            ) ?: ""
        history.d(tag, "getLoggingDateFromSecure() - return[$loggingDate]")
        return loggingDate
    }

    private fun getRatio(count: Int, diffDay: Long, scale: Int): String {
        // This is count * scale / diffDay, capped at count. For example, count 10 over 60 days
        // gives Month 5.0, Week 1.2 and Day 0.2, while 10 over 3 days gives a Week value of 23.3
        // that is capped to 10.0.
        val ratio = (count.toDouble() / (diffDay.toDouble() / scale.toDouble())).let {
            if (it > count.toDouble()) count.toDouble() else it
        }
        // String.format uses the default locale, so the decimal separator may not be a dot.
        return "%.1f".format(ratio)
    }

    private fun getSecureFolderId(): Int {
        // The id is looked up again on every call rather than cached.
        return get<PersonaManagerUtil>().getSecureFolderId { }
    }

    private fun getUnlockCount(): Int =
        folderPreference.getInt("unlock_count", 0).also {
            history.d(tag, "getUnlockCount() return[$it]")
        }

    private fun getUserCreationTime(secureFolderId: Int): Long {
        // Ids of 0 or less are treated as having no Secure Folder user, and the creation time
        // falls back to 0.
        val creationTime = if (secureFolderId > 0) {
            userManagerWrapper.getUserInfoData(secureFolderId).creationTime
        } else {
            0L
        }
        history.d(tag, "getUserCreationTime() - return [$creationTime]")
        return creationTime
    }

    private fun setExecuteHomeCount(executeHomeCount: Int) {
        folderPreference.setInt("home_execute_count", executeHomeCount)
        history.d(tag, "setExecuteHomeCount() - executeHomeCount[$executeHomeCount]")
    }

    private fun setUnlockCount(unlockCount: Int) {
        folderPreference.setInt("unlock_count", unlockCount)
        history.d(tag, "setUnlockCount() - unlockCount[$unlockCount]")
    }
}
