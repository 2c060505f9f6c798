/*
 * Applies a switch event to the visible-pattern setting of the calling user's lock pattern, then
 * records the requested state as a status log. start reads the checked value and passes it, with
 * the user id from the wrapper, to the lock pattern wrapper. A SecurityException or
 * IllegalArgumentException from that call is logged to history rather than thrown, so the status
 * log is still inserted after either failure.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceAction : EventAction {

    private val tag: String = "MakePatternSwitchPreferenceAction"

    private val history: History by inject(named("applicationHistory"))

    private val saLogging: SALogging by inject()

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()

    private fun insertSALogging(checked: Boolean) {
        // The status log uses the fixed id SFS3002 and takes the checked value as its status.
        saLogging.insertStatusLog("SFS3002", checked)
    }

    private fun setVisiblePatternEnabled(checked: Boolean) {
        // Only the two exception types below are caught; any other exception leaves start before
        // the status log is inserted.
        try {
            lockPatternUtilsWrapper.setVisiblePatternEnabled(
                checked,
                userHandleWrapper.semGetMyUserId()
            )
        } catch (e: SecurityException) {
            history.e(tag, "exception : " + e.message)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "exception : " + e.message)
        }
    }

    override fun start(context: Context, bundle: Bundle) {
        // A missing key reads as false, which requests that the visible pattern be turned off.
        val checked = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")

        setVisiblePatternEnabled(checked)
        // This runs after the setting attempt, so the log records the requested value even when
        // that attempt failed with a caught exception.
        insertSALogging(checked)
    }
}
