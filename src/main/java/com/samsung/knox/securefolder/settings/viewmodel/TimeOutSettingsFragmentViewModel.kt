/*
 * Backs a screen for choosing a lock timeout. init reads the current timeout from the launching
 * Intent, builds the list of choices from a string-array resource, and records which entry
 * matches. resume publishes that index through selectRadioButton so the view can check the right
 * button. A click maps the view id to an index, looks up that entry's key, writes it to settings
 * for the current user, logs it, and posts RESULT_OK through finishOnResult. timeoutEntries and
 * selectedIndex are shared state, so init must run before resume or any click.
 */
package com.samsung.knox.securefolder.settings.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.TimeoutEntry

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TimeOutSettingsFragmentViewModel : BaseViewModel(), KoinComponent {

    companion object {

        /**
         * Negative and zero keys mark choices that are not durations; the others are milliseconds,
         * e.g. 60 * 5 * 1000 = 300000 for five minutes.
         */
        const val TIMEOUT_KEY_IMMEDIATELY = -2
        const val TIMEOUT_KEY_RESTARTS = -1
        const val TIMEOUT_KEY_TURNS_OFF = 0
        const val TIMEOUT_KEY_5_MINUTES = 60 * 5 * 1000
        const val TIMEOUT_KEY_10_MINUTES = 60 * 10 * 1000
        const val TIMEOUT_KEY_30_MINUTES = 60 * 30 * 1000

        const val STATUS_STRING_IMMEDIATELY = "Immediately"
        const val STATUS_STRING_RESTARTS = "Restarts"
        const val STATUS_STRING_SCREEN_TURNS_OFF = "Screen turns off"

        const val DEFAULT_INDEX = 0
    }

    val tag: String = this.javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val saLogging by inject<SALogging>()

    /**
     * Holds an index into timeoutEntries, not a timeout key.
     */
    var selectedIndex = DEFAULT_INDEX
    val timeoutEntries = ArrayList<TimeoutEntry>()

    val onRadioButtonClickFunction: (Int) -> Unit = ::onRadioButtonClick
    val selectRadioButton = MutableLiveData<Int>()
    val finishOnResult = MutableLiveData<Event<Int>>()

    fun init(intent: Intent?) {
        // A missing Intent or extra gives -1, which equals TIMEOUT_KEY_RESTARTS; if that key is
        // absent from the resource array, the lookup falls back to index 0.
        val timeoutValue = intent?.getIntExtra(
            "timeoutValue", DEFAULT_INDEX - 1
        ) ?: (DEFAULT_INDEX - 1)

        // Entries must exist before the key lookup, because that lookup scans them.
        initTimeoutEntries()
        selectedIndex = getTimeoutIndexByKey(timeoutValue)
    }

    fun resume() {
        // Pushes the stored index to observers each time the screen resumes.
        selectRadioButton.value = selectedIndex
    }

    fun onRadioButtonClick(id: Int) {
        // Runs first because every key lookup below reads selectedIndex.
        updateSelectedIndexByViewId(id)
        setKnoxSecurityTimeout(getTimeoutKeyByIndex(selectedIndex))
        saLogging.insertEventLog(
            "304",
            getEventStringByTimeoutKey(getTimeoutKeyByIndex(selectedIndex))
        )
        saLogging.insertStatusLog(
            "3002",
            getStatusStringByTimeoutKey(getTimeoutKeyByIndex(selectedIndex))
        )
        finishOnResult.value = Event(Activity.RESULT_OK)
    }

    fun setKnoxSecurityTimeout(timeoutKey: Int) {
        val currentUserId = get<UserHandleWrapper>().semGetMyUserId()
        history.d(tag, "changeTimeout timeoutKey is $timeoutKey")
        // Stores the key under knox_screen_off_timeout for the calling user, then refreshes the
        // lock timer for that same user id.
        get<SfwSettingsWrapper>().putIntForUser(
            "knox_screen_off_timeout",
            timeoutKey,
            currentUserId,
            "system"
        )
        get<PersonaManagerUtil>().refreshLockTimer(currentUserId)
    }

    fun updateSelectedIndexByViewId(id: Int) {
        // These indices must follow the order of settings_timeout_values, since the result is used
        // directly as an index into timeoutEntries.
        selectedIndex = when (id) {
            R.id.radio_button_each_time_i_leave_an_app -> 0
            R.id.radio_button_when_screen_turns_off -> 1
            R.id.radio_button_5_minutes -> 2
            R.id.radio_button_10_minutes -> 3
            R.id.radio_button_30_minutes -> 4
            else -> DEFAULT_INDEX + 5
        }
    }

    fun getTimeoutIndexByKey(key: Int): Int {
        // Returns the first entry with a matching key; with no match, e.g. an unknown key of 123,
        // the result is index 0.
        timeoutEntries.forEachIndexed { index, timeoutEntry ->
            if (timeoutEntry.key == key) {
                return index
            }
        }

        return DEFAULT_INDEX
    }

    fun getTimeoutKeyByIndex(index: Int): Int {
        // Throws IndexOutOfBoundsException if index is outside timeoutEntries.
        return timeoutEntries[index].key
    }

    fun initTimeoutEntries() {
        // Clearing keeps a repeated init from appending a second copy of every entry.
        timeoutEntries.clear()

        val keys = context.resources.getStringArray(R.array.settings_timeout_values)

        keys.forEach {
            // Each array string must parse as an Int, or toInt throws NumberFormatException.
            when (it.toInt()) {
                TIMEOUT_KEY_IMMEDIATELY -> {
                    val value = context.getString(R.string.each_time_i_leave_an_app)
                    timeoutEntries.add(TimeoutEntry(it.toInt(), value))
                }
                TIMEOUT_KEY_RESTARTS -> {
                    val value = getWhenStartStringByDevice()
                    timeoutEntries.add(TimeoutEntry(it.toInt(), value))
                }
                TIMEOUT_KEY_TURNS_OFF -> {
                    val value = context.getString(R.string.when_screen_turns_off)
                    timeoutEntries.add(TimeoutEntry(it.toInt(), value))
                }
                else -> {
                    // Any other key is treated as milliseconds: 1800000 / 1000 / 60 = 30 fills the
                    // minutes placeholder.
                    val value = String.format(
                        context.getString(R.string.after_pd_minutes), it.toInt() / 1000 / 60
                    )
                    timeoutEntries.add(TimeoutEntry(it.toInt(), value))
                }
            }
        }
    }

    fun getWhenStartStringByDevice(): String {
        return if (get<DeviceUtil>().isTablet()) {
            context.getString(R.string.when_tablet_restarts)
        } else {
            context.getString(R.string.when_phone_restarts)
        }
    }

    fun getStatusStringByTimeoutKey(timeoutKey: Int): String {
        // Keys other than the three non-duration keys become whole minutes, e.g. 600000 / 60000
        // gives "10 minutes".
        return when (timeoutKey) {
            TIMEOUT_KEY_IMMEDIATELY -> STATUS_STRING_IMMEDIATELY
            TIMEOUT_KEY_RESTARTS -> STATUS_STRING_RESTARTS
            TIMEOUT_KEY_TURNS_OFF -> STATUS_STRING_SCREEN_TURNS_OFF
            else -> "${timeoutKey / 60000} minutes"
        }
    }

    fun getEventStringByTimeoutKey(timeoutKey: Int): String {
        // Every key not listed, including the 30-minute one, shares the last code.
        return when (timeoutKey) {
            TIMEOUT_KEY_IMMEDIATELY -> "3040"
            TIMEOUT_KEY_RESTARTS -> "3045"
            TIMEOUT_KEY_TURNS_OFF -> "3041"
            TIMEOUT_KEY_5_MINUTES -> "3042"
            TIMEOUT_KEY_10_MINUTES -> "3043"
            else -> "3044"
        }
    }
}
