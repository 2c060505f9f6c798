/*
 * Keeps the Secure Folder screen-off timeout from changing during a backup or restore session. It
 * saves the original timeout in a preference and puts it back when the session ends.
 * `updateProgress` runs under a mutex shared by all instances and maps the state string to start,
 * end or unsupported handling. When the FBE lock setting reads 0, it skips all of this and reports
 * success. Start saves the current timeout and writes -1. End writes back the saved value and
 * resets the preference to the -10000 marker, which means nothing is saved.
 */
package com.samsung.knox.securefolder.backuprestore

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.constant.SmartSwitchBackupRestoreProgress
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchBackupRestoreProgressHelperImpl : KoinComponent,
    SmartSwitchBackupRestoreProgressHelper {

    private val tag = "SmartSwitchBackupRestoreProgressHelperImpl"

    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val settingsSecureWrapper: SettingsSecureWrapper by inject()

    private val settingsWrapper: SettingsWrapper by inject()

    private val backupRestorePreference: Preference by inject(qualifier = named("backup_and_restore_data"))

    /**
     * Resolved lazily on first use; an empty lambda is passed to `getSecureFolderId`.
     */
    private val secureFolderId: Int by lazy { get<PersonaManagerUtil>().getSecureFolderId { } }

    /**
     * `runBlocking` holds the calling thread until the lock is acquired and the work is done. The
     * returned `Bundle` always carries a boolean under "result".
     */
    override fun updateProgress(state: String): Bundle = runBlocking {
        mutex.withLock {
            history.d(tag, "updateProgress() - state[$state] start")

            // When background activity is allowed, the call returns true without reading or
            // writing the timeout or the preferences.
            if (isAllowBackgroundActivity()) {
                history.i(tag, "updateProgress() - isAllowBackgroundActivity() is true!, return")
                return@withLock get<Bundle>().apply {
                    putBoolean("result", true)
                }
            }

            // The `when` covers all three progress values. Only None yields false.
            val result = when (SmartSwitchBackupRestoreProgress.get(state)) {
                SmartSwitchBackupRestoreProgress.Start -> backupRestoreStart()
                SmartSwitchBackupRestoreProgress.End -> backupRestoreEnd()
                SmartSwitchBackupRestoreProgress.None -> backupRestoreNone(state)
            }

            return@withLock get<Bundle>().apply {
                putBoolean("result", result)
                history.d(tag, "updateProgress() - state[$state] end")
            }
        }
    }

    private fun backupRestoreStart(): Boolean {
        history.d(tag, "backupRestoreStart() - start")

        // A repeated Start returns early. Otherwise it would save the -1 written by the earlier
        // Start as the "original" and lose the real value. For example, with 600000 saved, a
        // second Start would overwrite it with -1.
        if (isSavedPrevTime()) {
            history.w(tag, "backupRestoreStart() - already backup start!, end")
            return true
        }

        // The flag is set first, then the current value is saved, and only then is the setting
        // overwritten. The original is therefore stored before it is lost.
        setBackupRestoreStart(true)
        savePrevTimeOut(getCurrentTimeOut())
        setLockTimeOut(-1)

        history.d(tag, "backupRestoreStart() - end")

        return true
    }

    /**
     * Clears the flag and then restores the saved timeout, if there is one; this path always
     * returns true.
     */
    private fun backupRestoreEnd(): Boolean {
        history.i(tag, "backupRestoreEnd() - start")
        var result = true

        setBackupRestoreStart(false)

        val prevTimeout = getPrevTimeout()

        // -10000 is the default that `getPrevTimeout` returns when nothing is saved, so the
        // setting is left as it is.
        if (prevTimeout == -10000) {
            history.i(tag, "backupRestoreEnd() - don't change time out!")
        } else {
            // The marker is written back before the timeout is restored. For example, with 600000
            // saved, the preference becomes -10000 and the setting becomes 600000, so a second End
            // changes nothing.
            savePrevTimeOut(-10000)
            setLockTimeOut(prevTimeout)
        }

        return result
    }

    /**
     * Unrecognised states change nothing and report false.
     */
    private fun backupRestoreNone(state: String): Boolean {
        var result = false

        history.w(tag, "backupRestoreNone() - state[$state] don't support!")

        return result
    }

    /**
     * Reads the timeout from the "system" table for the Secure Folder user id.
     */
    private fun getCurrentTimeOut(): Int {
        val currentTimeOut = settingsWrapper.getIntForUser(
            "knox_screen_off_timeout",
            secureFolderId,
            "system"
        )

        history.d(
            tag,
            "getCurrentTimeOut() - return[$currentTimeOut]"
        )

        return currentTimeOut
    }

    private fun getPrevTimeOut(): Int {
        val settings =
            backupRestorePreference.getInt("smart_switch_previous_timeout", -10000)

        history.i(
            tag,
            "getPrevTimeOut() - prevTimeOut[$settings]"
        )

        return settings
    }

    private fun getPrevTimeout(): Int {
        val prevTimeout =
            backupRestorePreference.getInt("smart_switch_previous_timeout", -10000)

        history.i(
            tag,
            "getPrevTimeout() - return[$prevTimeout]"
        )

        return prevTimeout
    }

    private fun savePrevTimeOut(prevTimeOut: Int) {
        history.i(
            tag,
            "savePrevTimeOut() - prevTimeOut[$prevTimeOut]"
        )

        backupRestorePreference.setInt("smart_switch_previous_timeout", prevTimeOut)
    }

    /**
     * Defaults to 1 when the setting is absent, so a missing value does not count as allowing
     * background activity.
     */
    private fun getSecureFolderFbeLockState(): Int {
        val stringSettings = settingsSecureWrapper.getIntForUser(
            "enable_fbe_lock",
            1,
            secureFolderId,
        )

        history.i(
            tag,
            "getSecureFolderFbeLockState() - return[$stringSettings]"
        )
        return stringSettings
    }

    /**
     * Only an exact 0 counts as allowed.
     */
    private fun isAllowBackgroundActivity(): Boolean =
        getSecureFolderFbeLockState() == 0

    private fun setBackupRestoreStart(isStart: Boolean) {
        history.i(
            tag,
            "setBackupRestoreStart() - isStart[$isStart]"
        )
        backupRestorePreference.setBoolean("smart_switch_start", isStart)
    }

    private fun setLockTimeOut(timeOut: Int) {
        history.i(
            tag,
            "setLockTimeOut() - timeOut[$timeOut]"
        )

        settingsWrapper.putIntForUser(
            "knox_screen_off_timeout",
            timeOut,
            secureFolderId,
            "system"
        )
    }

    private fun isSavedPrevTime(): Boolean {
        // Both conditions must hold. A set flag with the -10000 marker, or a saved value with the
        // flag cleared, is not treated as an active session.
        val result = isSmartSwitchStart() && getPrevTimeOut() != -10000

        history.i(
            tag,
            "isSavedPrevTime() - return[$result]"
        )

        return result
    }

    private fun isSmartSwitchStart(): Boolean {
        val result = backupRestorePreference.getBoolean("smart_switch_start", false)

        history.i(
            tag,
            "isSmartSwitchStart() - return[$result]"
        )

        return result
    }

    companion object {
        // Shared by all instances so progress updates never run concurrently
        private val mutex = Mutex()
    }
}
