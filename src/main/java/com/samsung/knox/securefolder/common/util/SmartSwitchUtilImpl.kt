/*
 * Keeps two restore flags as integers in the "secure" settings of the main user, going through the
 * settings wrapper. A read returns true only for 1, and a missing key defaults to 0, which reads
 * as false. A write stores 1 or 0 and returns the wrapper's result, or false when
 * SettingNotFoundException is thrown. Each public method logs its result to the application
 * history.
 */
package com.samsung.knox.securefolder.common.util

import android.provider.Settings

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchUtilImpl : SmartSwitchUtil, KoinComponent {

    private val tag = "SmartSwitchUtilImpl"

    private val history: History by inject(
        named("applicationHistory")
    )

    /**
     * Fetched from the user manager wrapper on first use and cached, so all reads and writes
     * target the same user.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }
    private val settingsWrapper: SettingsWrapper by inject()

    override fun isRestoreDataPresent(): Boolean {
        // Any stored value other than 1, for example 2, reads as false.
        return getIntValue("IS_SMARTSWITCH_DATA_PRESENT", 0).run {
            this == 1
        }.also {
            history.i(tag, "isRestoreDataPresent() - return[$it]")
        }
    }

    override fun isRestoreInProgress(): Boolean {
        return getIntValue("IS_SMARTSWITCH_RESTORE_IN_PROGRESS", 0).run {
            this == 1
        }.also {
            history.i(tag, "isRestoreInProgress() - return[$it]")
        }
    }

    override fun setRestoreDataPresent(state: Boolean): Boolean {
        // Returns whatever putIntForUser reports, so false can mean the write was rejected.
        return setBooleanValue(key = "IS_SMARTSWITCH_DATA_PRESENT", state).also {
            history.i(tag, "setRestoreDataPresent() - state[$state], return[$it]")
        }
    }

    override fun setRestoreInProgress(state: Boolean): Boolean {
        return setBooleanValue(key = "IS_SMARTSWITCH_RESTORE_IN_PROGRESS", state).also {
            history.i(tag, "setRestoreInProgress() - state[$state], return[$it]")
        }
    }


    /**
     * Every read passes the main user id and the "secure" table, so the default is returned when
     * the key is absent.
     */
    private fun getIntValue(key: String, defaultValue: Int): Int {
        settingsWrapper.getIntForUser(key, defaultValue,
            mainUserId, "secure").also {
            history.d(tag, "isRestoreDataPresent - key[$key], defaultValue[$defaultValue]" +
                "], result : $it")
            return it
        }
    }

    private fun setBooleanValue(key: String, state: Boolean): Boolean {
        try {
            // true is stored as 1 and false as 0, matching the "== 1" check in the readers.
            val value = if (state) 1 else 0

            val result = settingsWrapper.putIntForUser(key, value, mainUserId,
                "secure")

            history.d(tag, "setBooleanValue  key[$key], value[$value}]")
            return result
        } catch (e: Settings.SettingNotFoundException) {
            history.e(tag, "setBooleanValue  key[$key]  SettingNotFoundException[${e.message}]!!")
            // Only SettingNotFoundException is turned into false; other exceptions propagate to
            // the caller.
            return false
        }
    }
}
