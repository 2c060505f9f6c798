/*
 * Applies the visible-pattern switch to the lock pattern settings of the current user, then
 * records the new state as a status log under a fixed event key. The two steps are independent: a
 * security or argument exception from the settings call is written to history and swallowed. The
 * status log is therefore still inserted when the pattern setting could not be changed.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MakePatternSwitchPreferenceAction : EventAction {

    private val tag = MakePatternSwitchPreferenceAction::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val saLogging: SALogging by inject()
    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    private fun insertSALogging(checked: Boolean) {
        saLogging.insertStatusLog("3002", checked)
    }

    /**
     * The user id is that of the user this process runs as, so the change applies only to that
     * user's pattern setting.
     */
    private fun setVisiblePatternEnabled(checked: Boolean) {
        try {
            lockPatternUtilsWrapper.setVisiblePatternEnabled(checked, userHandleWrapper.semGetMyUserId())
        } catch (e: SecurityException) {
            history.i(tag, "exception : ${e.message}")
        } catch (e: IllegalArgumentException) {
            history.i(tag, "exception : ${e.message}")
        }
    }

    override fun start(context: Context, bundle: Bundle) {
        val checked = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
        setVisiblePatternEnabled(checked)
        insertSALogging(checked)
    }
}
