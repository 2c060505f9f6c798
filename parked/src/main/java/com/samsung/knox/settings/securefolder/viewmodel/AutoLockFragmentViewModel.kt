/*
 * Backs the auto-lock timeout screen. create builds one AutoLockData per entry of
 * settings_timeout_values and picks the row whose key matches the intent's timeoutValue extra.
 * onResume marks that row checked and publishes the list. A row click moves the selection, writes
 * the key to the per-user knox_screen_off_timeout setting, refreshes the lock timer, logs an event
 * and posts finishOnResultOk. create must run before onResume or a click, because both index into
 * the list it fills.
 */
package com.samsung.knox.settings.securefolder.viewmodel

import a8.p_2

import android.content.Context
import android.content.Intent

import androidx.lifecycle.d0_2
import androidx.lifecycle.l_2
import androidx.lifecycle.o1_2
import androidx.lifecycle.q0_2

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.viewmodel.listener.AutoLockItemClickListener

import dc.a_2

import org.koin.core.component.inject

class AutoLockFragmentViewModel: o1_2(), l_2, a_2, AutoLockItemClickListener {
    private val tag: String = "AutoLockFragmentViewModel"
    /**
     * Index into autoLockDataList of the chosen row. It stays 0 until create or a click changes
     * it.
     */
    private var selectedIndex = 0
    private val context: Context by inject()
    private val history: History by inject(b0_2.N("applicationHistory"))
    private val autoLockStringHelper: AutoLockStringHelper by inject()
    private val saLogging: SALogging by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    val autoLockDataList: ArrayList<AutoLockData> = arrayListOf()
    private val updateAutoLockData = q0_2<List<AutoLockData>>()
    val finishOnResultOk = q0_2<Event<p_2>>()

    private fun getAutoLockDescription(timeoutKey: Int): String =
            autoLockStringHelper.getAutoLockDescription(timeoutKey)

    /**
     * Falls back to index 0 when no key matches. For example, a missing extra gives -1, which
     * selects the -1 row if the array has one and otherwise the first row.
     */
    private fun getAutoLockIndexByKey(key: Any): Int = autoLockDataList.withIndex().find {
        it.value.key == key }?.index ?: 0

    private fun getExtraNameTimeoutValue(intent: Intent): Int =
            intent.getIntExtra("timeoutValue", -1)

    private fun getSettingsTimeoutValues() =
            context.resources.getStringArray(R.array.settings_timeout_values)

    private fun initAutoLockData() {
        // Clearing first keeps a second create call from duplicating rows.
        autoLockDataList.clear()
        // Each array string goes through toInt, so a non-numeric entry throws
        // NumberFormatException.
        getSettingsTimeoutValues().forEach {
            autoLockDataList.add(makeAutoLockData(it.toInt())) }
    }

    private fun isLast(timeoutKey: Int): Boolean = timeoutKey == -1

    private fun isSelectedIndex(index: Int): Boolean = index == selectedIndex

    private fun makeAutoLockData(timeoutKey: Int): AutoLockData = AutoLockData(
            key = timeoutKey,
            description = getAutoLockDescription(timeoutKey),
            checked = false,
            isLast = isLast(timeoutKey)
    )

    private fun refreshLockTimer() {
        history.d(tag, "refreshLockTimer - call")
        personaManagerUtil.refreshLockTimer(userHandleWrapper.semGetMyUserId())
    }

    private fun setKnoxSecurityTimeout(timeoutKey: Int) {
        history.d(tag, "setKnoxSecurityTimeout timeoutKey is $timeoutKey")

        // The value is written for the calling user's own id in the system table.
        settingsWrapper.putIntForUser(
                "knox_screen_off_timeout",
                timeoutKey,
                userHandleWrapper.semGetMyUserId(),
                "system"
        )
    }

    /**
     * Checks only the row at selectedIndex and unchecks all others by mutating the existing items
     * in place. It then posts the same list instance.
     */
    private fun updateChecked() {
        autoLockDataList.forEachIndexed { index, _ ->
            autoLockDataList[index].checked = isSelectedIndex(index)
        }
        updateAutoLockData.k(autoLockDataList)
    }

    private fun writeSALogging(timeoutKey: Int) {
        saLogging.insertEventLog(
            "304",
            autoLockStringHelper.getEventStringByTimeoutKey(timeoutKey)
        )
    }

    fun create(intent: Intent) {
        initAutoLockData()

        selectedIndex = getAutoLockIndexByKey(getExtraNameTimeoutValue(intent))
        history.d(tag, "create - selectedIndex : $selectedIndex")
    }

    override fun getKoin(): cc.a_2 = b0_2.y()

    // region implements AutoLockItemClickListener
    override fun onAutoLockItemClick(selectedIndex: Int) {
        // The index is stored before updateChecked so that the clicked row becomes the checked
        // one. The key is then read from that same row.
        this.selectedIndex = selectedIndex
        updateChecked()
        autoLockDataList[selectedIndex].key.let {
            setKnoxSecurityTimeout(it)
            refreshLockTimer()
            writeSALogging(it)
        }
        // Posted last, only after the setting is written, the timer refreshed and the event
        // logged.
        finishOnResultOk.k(Event(p_2.a))
    }
    // endregion

    override fun onResume(owner: d0_2) {
        updateChecked()
    }
}
