/*
 * Gates Smart Switch backup-setup and restore-confirm requests behind the Secure Folder credential
 * screen, then forwards them to BackupRestoreService running in the Secure Folder user. onCreate
 * checks the action and the container id, captures or restores the incoming intent and the prompt
 * flag, and routes to setUpBackup or checkLockStateAndMove. Both paths may call showKeyguard,
 * which registers a close-system-dialogs receiver and launches the credential screen for a result.
 * onActivityResult then continues or cancels according to the request code. isKeyguardShown is
 * kept across recreation so the prompt is not launched a second time, and onDestroy unregisters
 * the receiver only when showKeyguard registered it.
 */
package com.samsung.knox.securefolder.backuprestore.ui.view

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.move.activity.KeyGuard

import org.koin.android.ext.android.getDefaultScope
import org.koin.core.qualifier.named

class SmartSwitchGateActivity : Activity() {
    private val tag = javaClass.simpleName

    private var isRegisteredReceiverForKeyguard = false
    private var isKeyguardShown = false
    private var smartSwitchIntent: Intent? = null

    /**
     * Resolved lazily from the Koin default scope by its named qualifier, so each dependency is
     * looked up on first use rather than at construction.
     */
    private val history by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<History>(named("backupRestoreHistory"))
    }

    private val personaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<PersonaManagerUtil>()
    }

    private val amWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<SfwAmWrapper>()
    }

    private val keyGuard by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDefaultScope().get<KeyGuard>()
    }

    /**
     * Stays -1 until the callback in init delivers an id; onCreate finishes the gate if the value
     * is not a valid Secure Folder id by then.
     */
    private var secureFolderId = -1

    /**
     * Runs during construction, before onCreate, so secureFolderId can be set before any flow
     * reads it.
     */
    init {
        personaManagerUtil.getSecureFolderId { secureFolderId = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate")
        // A null intent returns without calling finish, unlike the invalid-id case below.
        if (intent == null) return
        val action: String? = intent.action
        if (action != "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM" &&
            action != "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"
        ) {
            history.d(tag, "invalid action : ${intent.action}")
            return
        }

        // Both flows address BackupRestoreService in this user, so an invalid id ends the gate
        // before any prompt or service start.
        if (!personaManagerUtil.isSecureFolderId(secureFolderId)) {
            history.d(
                tag,
                "Invalid SecureFolder Id ($secureFolderId), finish without action"
            )
            finish()
            return
        }
        history.d(tag, "KEYGUARD_SHOWN  : $isKeyguardShown")
        // A non-null bundle means the activity was recreated, for example while the credential
        // screen was open. Restoring the saved flag stops the prompt from being shown again.
        if (savedInstanceState != null) {
            history.d(tag, "$savedInstanceState")
            smartSwitchIntent = savedInstanceState.getParcelable("INTENT_FROM_SMARTSWITCH")
            isKeyguardShown = savedInstanceState.getBoolean("KEYGUARD_SHOWN")
        } else {
            smartSwitchIntent = intent
            isKeyguardShown = false
        }

        // The branch is chosen from the current intent's action, and setUpBackup receives that
        // intent rather than smartSwitchIntent.
        if (intent.action == "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM") {
            setUpBackup(intent)
        } else {
            checkLockStateAndMove()
        }
    }

    private fun setUpBackup(intent: Intent) {
        val isDeviceSecure = keyGuard.isDeviceSecure(secureFolderId)
        history.d(tag, "IsDeviceSecure $isDeviceSecure")
        // Prompts only once. When no lock is set, setup goes straight to the service and the gate
        // closes. When the prompt was already shown, its result arrives in onActivityResult.
        if (isDeviceSecure && !isKeyguardShown) {
            showKeyguard(secureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER)
        } else if (!isDeviceSecure) {
            startSmartSwitchBnrService(intent)
            finish()
        }
    }

    /**
     * When extras are null, SmartSwitchRequest is built from a Bundle taken from Koin. The request
     * is re-bundled under the restore-confirm action, started as a foreground service in the
     * Secure Folder user, and the gate then closes.
     */
    private fun startDecryptAndPasswordActivity() {
        val extras = intent.extras
        val requestExtras = SmartSwitchRequest(extras ?: getDefaultScope().get()).toBundle()
        val intent = Intent().apply {
            this.component =
                ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
                )
            this.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"
            putExtras(requestExtras)
        }
        amWrapper.startForegroundServiceAsUser(this, intent, secureFolderId)
        finish()
    }

    /**
     * There are three cases. If unlocked, the request is forwarded at once. If locked and not yet
     * prompted, the credential screen is shown. If locked and already prompted, for example after
     * recreation, a toast is shown and the gate finishes. Any exception from the lock checks also
     * finishes the gate.
     */
    private fun checkLockStateAndMove() {
        history.d(tag, "checkLockStateAndMove | $secureFolderId")
        try {
            if (!keyGuard.isLocked(secureFolderId)) {
                startDecryptAndPasswordActivity()
            } else if (keyGuard.isLocked(secureFolderId) && !isKeyguardShown) {
                showKeyguard(secureFolderId, REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE)
            } else {
                showToast("Invalid Container State", Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * These two keys are the ones onCreate reads back when the activity is recreated.
     */
    override fun onSaveInstanceState(saveInstanceState: Bundle) {
        saveInstanceState.putParcelable("INTENT_FROM_SMARTSWITCH", smartSwitchIntent)
        saveInstanceState.putBoolean("KEYGUARD_SHOWN", isKeyguardShown)
        super.onSaveInstanceState(saveInstanceState)
    }

    /**
     * The flag is set and the receiver registered before the request is built. So when
     * createConfirmProfileCredentialIntent returns null, the method returns false with the
     * receiver still registered and no screen started. onDestroy still unregisters it because the
     * flag is set.
     */
    private fun showKeyguard(containerId: Int, requestCode: Int): Boolean {
        history.d(tag, "showKeyguard called")
        isKeyguardShown = true
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(mBroadcastReceiver, intentFilter)
        isRegisteredReceiverForKeyguard = true
        val request =
            personaManagerUtil.createConfirmProfileCredentialIntent(containerId) ?: return false
        // Placeholder callback handed to the credential screen
        val rsIntent = Intent("DUMMY_INTENT").let {
            // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending broadcast for
            // the same intent. ONE_SHOT lets it fire once, and IMMUTABLE stops the receiver of the
            // sender from changing it.
            PendingIntent.getBroadcast(
                this,
                0,
                it,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            ).intentSender
        }
        request.putExtra(
            Intent.EXTRA_INTENT,
            rsIntent
        )
        startActivityForResult(request, requestCode)
        return true
    }

    /**
     * On success the backup result uses smartSwitchIntent, which survives recreation through the
     * saved state, and the restore result re-reads the current intent's extras. A cancelled backup
     * notifies Smart Switch, while a cancelled restore only finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER -> {
                if (resultCode == RESULT_OK) {
                    if (smartSwitchIntent != null) {
                        startSmartSwitchBnrService(smartSwitchIntent!!)
                    }
                    finish()
                    history.d(tag, "unlock keyguard for bnr picker")
                } else {
                    // This call already runs finishAndRemoveTask, so the finish that follows has
                    // no further effect on the task.
                    sendCancelBroadcastToSS()
                    finish()
                    history.d(tag, "cancel keyguard for bnr picker")
                }
            }
            REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE -> {
                if (resultCode == RESULT_OK) {
                    history.d(
                        tag,
                        "Request received for starting confirm pwd for restoring !!!"
                    )
                    startDecryptAndPasswordActivity()
                    history.d(tag, "unlock keyguard for decrypt and restore")
                } else {
                    finish()
                    history.d(tag, "cancel keyguard for decrypt and restore")
                }
            }
            else -> {
                history.d(tag, "unknown response")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        history.d(tag, "onConfigurationChanged")
    }

    override fun onResume() {
        super.onResume()
        history.d(tag, "onResume")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The flag guards against unregistering a receiver that was never registered, and any
     * exception from unregistering is only printed.
     */
    override fun onDestroy() {
        super.onDestroy()
        history.d(tag, "onDestroy")
        try {
            if (isRegisteredReceiverForKeyguard) unregisterReceiver(mBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every use of this method also ends the gate, and the toast stays visible after the activity
     * finishes.
     */
    private fun showToast(string: String, lengthShort: Int) {
        Toast.makeText(this, string, lengthShort).show()
        finish()
    }

    /**
     * The response is built from the activity's current intent extras, or an empty Bundle when
     * there are none, not from smartSwitchIntent.
     */
    private fun sendCancelBroadcastToSS() {
        history.d(
            tag,
            "sendCancelBroadcastToSS() Intent: $intent RESULT: ${
                intent.getIntExtra(
                    "RESULT",
                    -1
                )
            }"
        )

        getDefaultScope().get<SmartSwitchResponseSender>()
            .sendBackupSetupCancelled(SmartSwitchRequest(intent.extras ?: Bundle()))

        finishAndRemoveTask()
    }

    /**
     * All extras of the given intent are copied onto a backup-setup intent aimed at
     * BackupRestoreService. It is started as a foreground service in the Secure Folder user, and
     * the caller decides when to finish.
     */
    private fun startSmartSwitchBnrService(sendingIntent: Intent) {
        val intent = Intent().setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backuprestore.BackupRestoreService"
        )
        intent.action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(sendingIntent.extras ?: Bundle())
        amWrapper.startForegroundServiceAsUser(this, intent, secureFolderId)
    }

    // Closes the gate when home or recent apps is pressed while the keyguard is shown
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        // Only the home and recent-apps reasons close the gate. Other close-system-dialogs reasons
        // leave the credential flow running.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            history.i(tag, "onReceive, action : $action")
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                // A missing reason becomes an empty string, which matches neither constant, so the
                // gate stays open.
                val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY) ?: ""
                history.i(tag, "reason :$reason")
                if (SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                    finish()
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS == reason) {
                    finish()
                }
            }
        }
    }

    companion object {

        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"

        /**
         * The distinct codes let onActivityResult tell a backup-setup prompt from a restore
         * prompt.
         */
        private const val REQUEST_CONFIRM_CREDENTIALS_FOR_BNR_PICKER = 101
        private const val REQUEST_CONFIRM_CREDENTIALS_FOR_FOR_DECRYPT_AND_RESTORE = 102
    }
}
