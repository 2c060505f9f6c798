/*
 * Gates a backup or restore request from another app behind the container's credential check, then
 * forwards the request to a foreground service running as the container user. onCreate accepts
 * only the two internal actions and a valid container id. It then routes backup actions through
 * setUpBackup and restore actions through checkLockStateAndMove. When a prompt is needed,
 * showKeyguard launches it and onActivityResult finishes the flow. smartSwitchIntent and
 * isKeyguardShown survive recreation through onSaveInstanceState, so a recreated activity waits
 * for the pending result instead of prompting again. The close-dialogs receiver is registered only
 * while a prompt is up, and onDestroy releases it.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.view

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
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ServiceHelper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.KeyGuard
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * Entry activity for Secure Folder backup and restore requested by Smart Switch. It shows the
 * keyguard when the Secure Folder is secured or locked, and then hands the request over to
 * BackupRestoreService, which does the actual work.
 */
class SmartSwitchGateActivity : Activity() {

    /**
     * Request codes 101 and 102 let onActivityResult tell a backup prompt from a restore prompt.
     * The two keys name the saved-state entries written in onSaveInstanceState.
     */
    companion object {
        private val TAG: String = SmartSwitchGateActivity::class.java.simpleName
        private const val KEY_SMARTSWITCH_INTENT: String = "INTENT_FROM_SMARTSWITCH"
        private const val KEY_KEYGUARD_SHOWN: String = "KEYGUARD_SHOWN"
        private const val REQUEST_KEYGUARD: Int = 101
        private const val REQUEST_KEYGUARD_FOR_RESTORE: Int = 102
    }

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<History>(named("backupRestoreHistory")).value
    }

    private val personaManagerUtil: PersonaManagerUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<PersonaManagerUtil>().value
    }

    private val serviceHelper: ServiceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<ServiceHelper>().value
    }

    private val keyGuard: KeyGuard by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<KeyGuard>().value
    }

    /**
     * Holds the request being served. It is restored from saved state on recreation and read by
     * onActivityResult for the backup path.
     */
    private var smartSwitchIntent: Intent? = null

    /**
     * Set to true just before a prompt launches. Once true, setUpBackup does nothing and
     * checkLockStateAndMove shows a toast instead of a second prompt.
     */
    private var isKeyguardShown: Boolean = false

    /**
     * Tracks whether showKeyguard registered the receiver, so onDestroy unregisters only what was
     * registered.
     */
    private var isRegisteredReceiverForKeyguard: Boolean = false

    /**
     * Holds -1 until the callback passed to getSecureFolderId stores a value. onCreate rejects the
     * request when isSecureFolderId refuses the stored id.
     */
    private var secureFolderId: Int = -1

    init {
        // Touching personaManagerUtil here resolves that lazy injection during construction,
        // before onCreate runs.
        personaManagerUtil.getSecureFolderId { secureFolderId = it }
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let { action ->
                history.i(TAG, "onReceive, action : $action")
                when {
                    // Only close-dialogs broadcasts are acted on. Reasons other than "homekey" and
                    // "recentapps" are logged and leave the activity open, and a missing reason is
                    // treated as an empty string.
                    action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                        val reason = intent.getStringExtra("reason") ?: ""
                        history.i(TAG, "reason :$reason")
                        when (reason) {
                            "homekey" -> finish()
                            "recentapps" -> finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * If the folder is unlocked, this goes straight to the restore password step. If it is locked
     * and no prompt has been shown yet, it asks for credentials. If it is locked and a prompt was
     * already shown, it shows a toast and finishes. An exception is printed and finishes too.
     */
    private fun checkLockStateAndMove() {
        history.d(TAG, "checkLockStateAndMove | $secureFolderId")
        try {
            when {
                !keyGuard.isLocked(secureFolderId) -> {
                    startDecryptAndPasswordActivity()
                }
                // The lock state is read a second time here, so the else branch covers a locked
                // folder whose prompt was already shown, for example after recreation.
                keyGuard.isLocked(secureFolderId) && !isKeyguardShown -> {
                    showKeyguard(secureFolderId, REQUEST_KEYGUARD_FOR_RESTORE)
                }
                else -> {
                    showToast("Invalid Container State", Toast.LENGTH_SHORT)
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            finish()
        }
    }

    private fun sendCancelBroadcastToSS() {
        val intent = getIntent()
        // The RESULT extra defaults to -1 when absent and is read only for the log line.
        val result = getIntent().getIntExtra("RESULT", -1)
        history.d(TAG, "sendCancelBroadcastToSS() " + "Intent: $intent RESULT: $result")
        get<SmartSwitchResponseSender>()
                .sendBackupSetupCancelled(SmartSwitchRequest(getIntent().extras ?: Bundle()))
        // This also removes the task, so no empty task is left behind after the cancel.
        finishAndRemoveTask()
    }

    /**
     * This does show UI keyguard screen before starting operation, and starts the operation after
     * an user authentication is complete.
     *
     * @param intent the request from Smart Switch whose extras are passed to the service
     */
    private fun setUpBackup(intent: Intent) {
        val isDeviceSecure = keyGuard.isDeviceSecure(secureFolderId)
        history.d(TAG, "IsDeviceSecure $isDeviceSecure")
        // With a secure device and no prompt shown, the prompt opens. With an insecure device, the
        // service starts at once and the activity finishes. If a prompt was already shown, nothing
        // happens here and onActivityResult completes the flow.
        if (isDeviceSecure && !isKeyguardShown) {
            showKeyguard(secureFolderId, REQUEST_KEYGUARD)
        } else if (!isKeyguardShown) {
            startSmartSwitchBnrService(intent)
            finish()
        }
    }

    /**
     * Show UI keyguard scree to confirm if you really want to sync your backup data into secure
     * folder or restore
     */
    private fun showKeyguard(containerId: Int, requestCode: Int): Boolean {
        history.d(TAG, "showKeyguard called")
        // Marked before launching, so state saved while the prompt is on screen records it as
        // shown.
        isKeyguardShown = true
        val keyguardFilter = IntentFilter()
        keyguardFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Registered per prompt with RECEIVER_NOT_EXPORTED, so only broadcasts allowed to reach an
        // unexported receiver arrive. Leaving the prompt through the home or recents key then
        // finishes this activity.
        registerReceiver(mBroadcastReceiver, keyguardFilter, Context.RECEIVER_NOT_EXPORTED)
        isRegisteredReceiverForKeyguard = true
        val intent = personaManagerUtil.createConfirmProfileCredentialIntent(containerId)
        if (intent != null) {
            // A placeholder pending intent is handed to the credential screen as its extra intent.
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                Intent("DUMMY_INTENT"),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            intent.putExtra(Intent.EXTRA_INTENT, pendingIntent.intentSender)
            startActivityForResult(intent, requestCode)
            return true
        }
        // False means no credential intent was available, so no prompt was started, although the
        // receiver stays registered.
        return false
    }

    private fun showToast(message: String, length: Int) {
        Toast.makeText(this, message, length).show()
        // Every toast shown through this helper also ends the activity.
        finish()
    }

    /**
     * This does start BackupRestoreService to confirm the password for restoring.
     */
    private fun startDecryptAndPasswordActivity() {

        // Missing extras fall back to a Bundle supplied by Koin. Wrapping the extras in
        // SmartSwitchRequest and reading them back with toBundle forwards that request form to the
        // service.
        val bnrRequest = SmartSwitchRequest(getIntent().extras ?: get<Bundle>())
        val requestBundle = bnrRequest.toBundle()

        val intent = Intent().apply {
            component = ComponentName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.BackupRestoreService")
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"
            putExtras(requestBundle)
        }
        // The service is started as the container user, so it runs on that profile's side. The
        // activity finishes right after.
        serviceHelper.startForegroundServiceAsUser(this, intent, secureFolderId)
        finish()
    }

    /**
     * This does start the backup service, given a request.
     *
     * @param intent the request from Smart Switch whose extras are passed to the service
     */
    private fun startSmartSwitchBnrService(intent: Intent) {
        val serviceIntent = Intent().apply {
            setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.backupandrestore.BackupRestoreService")
            action = "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(intent.extras ?: Bundle())
        }
        // This does not finish the activity. Both callers call finish themselves.
        serviceHelper.startForegroundServiceAsUser(this, serviceIntent, secureFolderId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_KEYGUARD -> if (resultCode == Activity.RESULT_OK) {
                // Uses the saved request rather than getIntent, so the flow still works after
                // recreation. If it is null, no service starts, but the activity still finishes.
                smartSwitchIntent?.let { intent ->
                    startSmartSwitchBnrService(intent)
                }
                finish()
                history.d(TAG, "unlock keyguard for bnr picker")
            } else {
                // A refused or cancelled backup prompt notifies the requester before finishing. A
                // cancelled restore prompt below finishes without any response.
                sendCancelBroadcastToSS()
                finish()
                history.d(TAG, "cancel keyguard for bnr picker")
            }
            REQUEST_KEYGUARD_FOR_RESTORE -> if (resultCode == Activity.RESULT_OK) {
                history.d(TAG, "Request received for starting confirm pwd for restoring !!!")
                startDecryptAndPasswordActivity()
                history.d(TAG, "unlock keyguard for decrypt and restore")
            } else {
                finish()
                history.d(TAG, "cancel keyguard for decrypt and restore")
            }
            else -> history.d(TAG, "unknown response")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        history.d(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(TAG, "onCreate")

        // A missing intent or an unknown action returns without finishing or acting.
        val intent = getIntent() ?: return
        if (intent.action != "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM" &&
                intent.action != "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD") {
            history.d(TAG, "invalid action : ${intent.action}")
            return
        }
        if (!personaManagerUtil.isSecureFolderId(secureFolderId)) {
            history.d(TAG, "Invalid SecureFolder Id ($secureFolderId), finish without action")
            finish()
            return
        }
        history.d(TAG, "KEYGUARD_SHOWN  : $isKeyguardShown")

        // Restoring isKeyguardShown from saved state is what keeps a recreated activity from
        // prompting twice while the credential screen is still open.
        if (savedInstanceState != null) {
            history.d(TAG, savedInstanceState.toString())
            smartSwitchIntent = savedInstanceState.getParcelable(KEY_SMARTSWITCH_INTENT)
            isKeyguardShown = savedInstanceState.getBoolean(KEY_KEYGUARD_SHOWN)
        } else {
            smartSwitchIntent = intent
            isKeyguardShown = false
        }
        if (intent.action == "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM") {
            setUpBackup(intent)
        }else{
            checkLockStateAndMove()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        history.d(TAG, "onDestroy")
        try {
            if (isRegisteredReceiverForKeyguard) {
                // Failures while unregistering are printed and ignored, so destruction always
                // completes.
                unregisterReceiver(mBroadcastReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        history.d(TAG, "onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are written before super so they are part of the saved state that onCreate
        // reads back.
        outState.putParcelable(KEY_SMARTSWITCH_INTENT, smartSwitchIntent)
        outState.putBoolean(KEY_KEYGUARD_SHOWN, isKeyguardShown)
        super.onSaveInstanceState(outState)
    }
}
