/*
 * Applies a switch's checked value as the current user's visible-pattern setting, then logs it as
 * status event 3002. start reads the flag from the bundle and passes it, with the caller's own
 * user id, to the lock-pattern wrapper. The status log follows whether or not that call succeeded.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceAction : EventAction {
    private val tag = MakePatternSwitchPreferenceAction::class.java.simpleName

    private val history: History by lazy { getKoin().get(named("applicationHistory")) }

    private val saLogging: SALogging by lazy { getKoin().get() }

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by lazy { getKoin().get() }

    private val userHandleWrapper: UserHandleWrapper by lazy { getKoin().get() }

    private fun insertSALogging(checked: Boolean) {
        saLogging.apply {
            insertStatusLog("3002", checked)
        }
    }

    /**
     * SecurityException and IllegalArgumentException are caught and written to history, so a
     * rejected change does not stop start. Other exceptions still propagate.
     */
    private fun setVisiblePatternEnabled(checked: Boolean) {
        try {
            lockPatternUtilsWrapper.setVisiblePatternEnabled(checked, userHandleWrapper.semGetMyUserId())
        } catch (e: SecurityException) {
            history.e(tag, "exception : ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.e(tag, "exception : ${e.message}")
        }
    }

    override fun start(context: Context, bundle: Bundle) {
        // A missing key reads as false, which turns the visible pattern off.
        val checked = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
        setVisiblePatternEnabled(checked)
        // Runs even after a failed attempt, so the log shows the requested value rather than the
        // applied one.
        insertSALogging(checked)
    }
}
