/*
 * Lists the secure folder's auto-lock timeout choices and applies the one the user picks. create
 * reads the current timeout from the launching intent, builds the options from a string-array
 * resource and finds the matching entry. On resume and on each click, exactly that entry is marked
 * checked and the list is published through LiveData. A click also writes the chosen key to the
 * per-user setting, refreshes the lock timer, logs event and status codes, and posts an OK result.
 * create must run first, because a click indexes into the list it fills.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.AutoLockData
import com.samsung.knox.securefolder.settings.widget.AutoLockItemClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoLockFragmentViewModel : BaseViewModel(), KoinComponent, LifecycleObserver,
    AutoLockItemClickListener {

    val tag: String = this.javaClass.simpleName

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Keys are timeouts in milliseconds; the negative values and zero mark the special choices
         * rather than durations.
         */
        const val TIMEOUT_KEY_RESTARTS = -1
        const val TIMEOUT_KEY_IMMEDIATELY = -2
        const val TIMEOUT_KEY_TURNS_OFF = 0
        const val TIMEOUT_KEY_5_MINUTES = 300000
        const val TIMEOUT_KEY_10_MINUTES = 600000
        const val TIMEOUT_KEY_30_MINUTES = 1800000

        const val STATUS_STRING_RESTARTS = "Restarts"
        const val STATUS_STRING_IMMEDIATELY = "Immediately"
        const val STATUS_STRING_SCREEN_TURNS_OFF = "Screen turns off"
    }

    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val saLogging: SALogging by inject()

    @VisibleForTesting
    val autoLockDataList: ArrayList<AutoLockData> = ArrayList()
    val updateAutoLockData: MutableLiveData<List<AutoLockData>> = MutableLiveData()
    @VisibleForTesting
    var selectedIndex = DEFAULT_INDEX

    val finishOnResult = MutableLiveData<Event<Int>>()

    fun create(intent: Intent) {
        // A missing extra defaults to -1, the restarts key, so that entry is selected if the array
        // contains it; otherwise index 0 is used.
        val timeoutValue = intent.getIntExtra("timeoutValue", -1)
        initAutoLockData()
        // The lookup scans autoLockDataList, so the list must be rebuilt before this line.
        selectedIndex = getAutoLockIndexByKey(timeoutValue)
    }

    private fun initAutoLockData() {
        // Clearing keeps repeated create calls from appending duplicate entries.
        autoLockDataList.clear()
        val stringArray = context.resources.getStringArray(R.array.settings_timeout_values)
        for (value in stringArray) {
            // Each array entry must parse as an integer, or toInt throws NumberFormatException.
            val key = value.toInt()
            val status: String
            when (key) {
                TIMEOUT_KEY_TURNS_OFF -> {
                    status = context.getString(R.string.when_screen_turns_off)
                    autoLockDataList.add(AutoLockData(key, status, false, false))
                }
                TIMEOUT_KEY_IMMEDIATELY -> {
                    status = context.getString(R.string.each_time_i_leave_an_app)
                    autoLockDataList.add(AutoLockData(key, status, false, false))
                }
                TIMEOUT_KEY_RESTARTS -> {
                    status = get<IStringGetter>().getRestarts()
                    // Only the restarts entry sets the last flag to true.
                    autoLockDataList.add(AutoLockData(key, status, false, true))
                }
                else -> {
                    // Any other key is treated as a minute duration, such as 300000 for five
                    // minutes.
                    status = getAfterPdMinutes(key)
                    autoLockDataList.add(AutoLockData(key, status, false, false))
                }
            }
        }
    }

    private fun getAfterPdMinutes(timeMillis: Int): String {
        // Integer division truncates, so 90000 ms gives 1, and 300000 gives 5, which serves as
        // both the plural quantity and the format argument.
        val minutes = timeMillis / 1000 / 60
        return context.resources.getQuantityString(
            R.plurals.after_pd_minutes_on_auto_lock,
            minutes,
            minutes
        )
    }

    /**
     * Non-Int keys never match, and the first matching entry wins. An unmatched key falls back to
     * index 0.
     */
    private fun getAutoLockIndexByKey(key: Any): Int {
        var index = 0
        for (autoLockData: AutoLockData in autoLockDataList) {
            val autoLockKey = autoLockData.key
            if (key is Int && autoLockKey == key) {
                return index
            }
            index++
        }
        return DEFAULT_INDEX
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        updateChecked()
    }

    private fun updateChecked() {
        for (index in 0 until autoLockDataList.size) {
            // If selectedIndex is out of range, no entry ends up checked.
            autoLockDataList[index].checked = index == selectedIndex
        }
        // The same mutable list instance is published each time. LiveData's value setter must be
        // called on the main thread.
        updateAutoLockData.value = autoLockDataList
    }

    override fun onAutoLockItemClick(position: Int) {
        // position must be a valid index into autoLockDataList, or the key lookup below throws.
        selectedIndex = position
        updateChecked()

        // set ksp timeout
        val timeoutValue: Int = autoLockDataList[selectedIndex].key
        // The setting is persisted before logging and before the result is posted.
        setKnoxSecurityTimeout(timeoutValue)

        // insert sa log for timeout event and auto lock status
        saLogging.insertEventLog(
            "304", getEventStringByTimeoutKey(timeoutValue)
        )
        saLogging.insertStatusLog(
            "3003", getStatusStringByTimeoutKey(timeoutValue)
        )

        finishOnResult.value = Event(Activity.RESULT_OK)
    }

    fun setKnoxSecurityTimeout(timeoutKey: Int) {
        // The setting and the timer refresh both target the calling process's own user id.
        val userId: Int = get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "changeTimeout timeoutKey is $timeoutKey")
        get<SfwSettingsWrapper>().putIntForUser(
            "knox_screen_off_timeout",
            timeoutKey,
            userId,
            "system"
        )
        // The timer is refreshed after the write, so it picks up the new value.
        get<PersonaManagerUtil>().refreshLockTimer(userId)
    }

    @VisibleForTesting
    fun getStatusStringByTimeoutKey(timeoutKey: Int): String {
        return when (timeoutKey) {
            TIMEOUT_KEY_IMMEDIATELY -> STATUS_STRING_IMMEDIATELY
            TIMEOUT_KEY_TURNS_OFF -> STATUS_STRING_SCREEN_TURNS_OFF
            TIMEOUT_KEY_RESTARTS -> STATUS_STRING_RESTARTS
            else -> "${timeoutKey / 60000} minutes"
        }
    }

    @VisibleForTesting
    fun getEventStringByTimeoutKey(timeoutKey: Int): String {
        val EVENT_TIMEOUT_IMMEDIATELY = "3040"
        val EVENT_TIMEOUT_TURNS_OFF = "3041"
        val EVENT_TIMEOUT_5_MINUTES = "3042"
        val EVENT_TIMEOUT_10_MINUTES = "3043"
        val EVENT_TIMEOUT_30_MINUTES = "3044"
        val EVENT_TIMEOUT_CUSTOM = "3045"

        // Any key not listed falls to the custom code "3045", including the restarts key -1 and
        // any non-preset duration.
        return when (timeoutKey) {
            TIMEOUT_KEY_IMMEDIATELY -> EVENT_TIMEOUT_IMMEDIATELY
            TIMEOUT_KEY_TURNS_OFF -> EVENT_TIMEOUT_TURNS_OFF
            TIMEOUT_KEY_5_MINUTES -> EVENT_TIMEOUT_5_MINUTES
            TIMEOUT_KEY_10_MINUTES -> EVENT_TIMEOUT_10_MINUTES
            TIMEOUT_KEY_30_MINUTES -> EVENT_TIMEOUT_30_MINUTES
            else -> EVENT_TIMEOUT_CUSTOM
        }
    }
}
