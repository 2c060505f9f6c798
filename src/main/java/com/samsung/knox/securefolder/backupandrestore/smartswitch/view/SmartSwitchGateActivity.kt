/*
 * Acts as a gate between Smart Switch and the Secure Folder backup and restore service. onCreate
 * accepts only the backup-setup and restore-confirm-password actions, checks the Secure Folder
 * user id, and then either starts the service in that user at once or first opens the profile
 * credential screen. The credential result comes back through onActivityResult, keyed by the two
 * request codes, and then starts the service, reports a backup cancellation to Smart Switch, or
 * just finishes. The Smart Switch intent and the isKeyguardShown flag are kept in the saved
 * instance state, so a recreated activity waits for the pending result instead of prompting again.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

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
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.KeyGuard
import com.samsung.knox.securefolder.common.util.ServiceHelper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * SmartSwitchGateActivity shows the Secure Folder keyguard, when needed, before starting
 * the Smart Switch backup setup or the restore password confirmation.
 */
class SmartSwitchGateActivity : Activity() {

    /**
     * Holds the intent whose extras go to the backup service after a successful unlock. It comes
     * from the launch intent on first creation and from the saved state after recreation.
     */
    private var smartSwitchIntent: Intent? = null
    private val tag = SmartSwitchGateActivity::class.java.simpleName
    /**
     * Set once showKeyguard registers mBroadcastReceiver, so onDestroy unregisters only a receiver
     * that was registered.
     */
    private var isRegisteredReceiverForKeyguard = false

    private val keyGuard: KeyGuard by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Stays -1 until the callback in init supplies an id; onCreate finishes whenever
     * isSecureFolderId rejects the current value.
     */
    private var secureFolderId: Int = -1

    init {
        personaManagerUtil.getSecureFolderId { id -> secureFolderId = id }
    }

    /**
     * Becomes true as soon as showKeyguard runs and survives recreation through the saved state.
     * setUpBackup and checkLockStateAndMove read it so a flow does not open the credential screen
     * a second time.
     */
    private var isKeyguardShown = false
    private val serviceHelper: ServiceHelper by inject()

    /**
     * Only ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" or "recentapps" finishes the
     * activity. Other reasons are only logged, and a null action is ignored.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            history.i(tag, "onReceive, action : $action")

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason").orEmpty()
                history.i(tag, "reason :$reason")

                if ("homekey" == reason) {
                    finish()
                } else if ("recentapps" == reason) {
                    finish()
                }
            }
        }
    }

    companion object {
        private const val ACTION_INTERNAL_SMARTSWITCH_BACKUP =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"

        private const val ACTION_INTERNAL_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD =
            "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"

        /**
         * These request codes let onActivityResult tell a backup unlock apart from a restore
         * unlock.
         */
        private const val REQUEST_CODE_BACKUP = 101

        private const val REQUEST_CODE_RESTORE_CONFIRM_PASSWORD = 102

        private const val INTENT_FROM_SMARTSWITCH = "INTENT_FROM_SMARTSWITCH"

        private const val KEYGUARD_SHOWN = "KEYGUARD_SHOWN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate")

        var validAction = true

        intent?.let { intent ->
            if ((intent.action != ACTION_INTERNAL_SMARTSWITCH_BACKUP)
                && (intent.action != ACTION_INTERNAL_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD)
            ) {
                history.d(tag, "invalid action : ${intent.action}")

            } else {
                // The id check runs before the saved state is read, so an invalid id ends the
                // activity even when it is recreated.
                if (!personaManagerUtil.isSecureFolderId(secureFolderId)) {
                    history.d(tag, "Invalid SecureFolder Id ($secureFolderId), finish without action")
                    finish()
                    validAction = false
                }

                if (validAction) {

                    history.d(tag, "KEYGUARD_SHOWN  : $isKeyguardShown")
                    // Saved state wins over the launch intent. For example, after a rotation with
                    // the credential screen open, isKeyguardShown comes back true and the branches
                    // below skip a second prompt.
                    savedInstanceState?.let {
                        history.d(tag, it.toString())

                        smartSwitchIntent = it.getParcelable(INTENT_FROM_SMARTSWITCH, Intent::class.java)
                        isKeyguardShown = it.getBoolean(KEYGUARD_SHOWN)

                    } ?: let {
                        smartSwitchIntent = intent
                        isKeyguardShown = false
                    }

                    when (intent.action) {
                        ACTION_INTERNAL_SMARTSWITCH_BACKUP -> {
                            setUpBackup(intent)
                        }

                        else -> {
                            checkLockStateAndMove()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        history.d(tag, "onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are read back in onCreate when the activity is recreated.
        outState.apply {
            putParcelable(INTENT_FROM_SMARTSWITCH, smartSwitchIntent)
            putBoolean(KEYGUARD_SHOWN, isKeyguardShown)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        history.d(tag, "onConfigurationChanged")
    }

    override fun onDestroy() {
        super.onDestroy()
        history.d(tag, "onDestroy")
        // Unregistering is guarded by the flag, and any exception is printed instead of being
        // thrown.
        try {
            if (isRegisteredReceiverForKeyguard) {
                unregisterReceiver(mBroadcastReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_BACKUP -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Takes the extras from smartSwitchIntent rather than from data, so the
                    // service receives the Smart Switch request.
                    smartSwitchIntent?.let {
                        startSmartSwitchBnrService(it)
                    }
                    finish()
                    history.d(tag, "unlock keyguard for bnr picker")
                } else {
                    // Send cancel broadcast to SS
                    sendCancelBroadcastToSS()
                    finish()
                    history.d(tag, "cancel keyguard for bnr picker")
                }
            }

            REQUEST_CODE_RESTORE_CONFIRM_PASSWORD -> {
                if (resultCode == Activity.RESULT_OK) {
                    history.d(tag, "Request received for starting confirm pwd for restoring !!!")
                    // startDecryptAndPasswordActivity finishes the activity itself.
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

    /**
     * sendCancelBroadcastToSS() will send a BroadCast to indicate user cancellation
     */
    private fun sendCancelBroadcastToSS() {
        val intent = intent // Intent sent from SS
        // RESULT falls back to -1 when it is missing and is only logged.
        val result = intent.getIntExtra("RESULT", -1)
        history.d(tag, "sendCancelBroadcastToSS() Intent: $intent RESULT: $result")
        // All extras of the launch intent, or an empty Bundle when there are none, go into the
        // SmartSwitchRequest that reports the cancellation.
        get<SmartSwitchResponseSender>().sendBackupSetupCancelled(
                SmartSwitchRequest(intent.extras ?: Bundle())
        )
        finishAndRemoveTask()
    }

    private fun setUpBackup(intentFromSmartSwitch: Intent) {
        // Example: if the device is secure and no prompt has been shown, the credential screen
        // opens with REQUEST_CODE_BACKUP. If it is not secure, the service starts and the activity
        // finishes. If a prompt was already shown, as after recreation, neither branch runs and
        // the activity waits for onActivityResult.
        val isKgLocked = keyGuard.isDeviceSecure(secureFolderId)
        history.d(tag, "IsDeviceSecure $isKgLocked")
        if (isKgLocked && !isKeyguardShown) {
            // start keyguard activity
            showKeyguard(secureFolderId, REQUEST_CODE_BACKUP)
        } else if (!isKeyguardShown) {
            startSmartSwitchBnrService(intentFromSmartSwitch)
            finish()
        }
    }

    private fun showKeyguard(containerId: Int, reqCode: Int): Boolean {
        history.d(tag, "showKeyguard called")

        // The flag and the receiver are set before the credential intent is built, so both stay in
        // place even when this returns false below.
        isKeyguardShown = true

        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

        isRegisteredReceiverForKeyguard = true
        // A null credential intent makes this return false; neither caller reads the returned
        // value.
        val intent = personaManagerUtil
                .createConfirmProfileCredentialIntent(containerId)
                ?: return false
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
        // "DUMMY_INTENT" action. FLAG_ONE_SHOT lets it be sent only once, and FLAG_IMMUTABLE stops
        // the receiver from changing it.
        val pendingIntent = PendingIntent
                .getBroadcast(
                        this, 0,
                        Intent("DUMMY_INTENT"),
                        PendingIntent.FLAG_ONE_SHOT or
                                PendingIntent.FLAG_CANCEL_CURRENT or
                                PendingIntent.FLAG_IMMUTABLE
                )

        intent.apply {
            // The sender is attached as Intent.EXTRA_INTENT of the credential intent.
            putExtra(
                    Intent.EXTRA_INTENT,
                    pendingIntent.intentSender
            )
        }
        startActivityForResult(intent, reqCode)
        return true
    }

    /**
     * Called only for the invalid container state in checkLockStateAndMove; it finishes the
     * activity after showing the message.
     */
    private fun showToast(msg: String, duration: Int) {
        Toast.makeText(this, msg, duration)
                .show()
        finish()
    }

    private fun startDecryptAndPasswordActivity() {
        // When the launch intent has no extras, a Bundle resolved through Koin is used instead.
        // The SmartSwitchRequest round trip turns them back into a bundle.
        val restoreIntent = SmartSwitchRequest(intent.extras ?: get())
                .toBundle()

        val intent = Intent().apply {
            component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService"
            )
            action = ACTION_INTERNAL_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD
            putExtras(restoreIntent)
        }
        // Starts a foreground service in the user given by secureFolderId, and then the gate
        // finishes.
        serviceHelper.startForegroundServiceAsUser(this, intent, secureFolderId)
        finish()
    }

    /**
     * Does not finish the activity; each caller finishes after calling it.
     */
    private fun startSmartSwitchBnrService(sendingIntent: Intent) {
        val intent = Intent().apply {
            setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService"
            )
            action = ACTION_INTERNAL_SMARTSWITCH_BACKUP
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Copies the extras whole; an intent without extras gives an empty bundle.
            putExtras(
                    sendingIntent.extras ?: Bundle())
        }
        serviceHelper.startForegroundServiceAsUser(this, intent, secureFolderId)
    }

    // Starts the restore password confirmation, showing the keyguard first if Secure Folder is locked.
    private fun checkLockStateAndMove() {
        history.d(tag, "checkLockStateAndMove | $secureFolderId")
        try {
            when {
                // Example: if Secure Folder is unlocked, the service starts now. If it is locked
                // and no prompt has been shown, the credential screen opens with
                // REQUEST_CODE_RESTORE_CONFIRM_PASSWORD. If it is locked after a prompt was
                // already shown, as on recreation, a toast appears and the activity finishes.
                !keyGuard.isLocked(secureFolderId) -> {
                    startDecryptAndPasswordActivity()
                }

                keyGuard.isLocked(secureFolderId) && !isKeyguardShown -> {
                    showKeyguard(secureFolderId, REQUEST_CODE_RESTORE_CONFIRM_PASSWORD)
                }

                else -> {
                    showToast("Invalid Container State", Toast.LENGTH_SHORT)
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed and the activity is finished on this path.
            e.printStackTrace()
            finish()
        }
    }
}
