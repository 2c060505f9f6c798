package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Closes itself on cancel or pause and broadcasts userAction with smartSwitchRequest as extras
 * when destroyed.
 */
abstract class SmartSwitchBackupBaseActivity : SecureFolderActivity(), KoinComponent {

    protected val tag: String = this.javaClass.simpleName
    protected val history: History by inject(named("backupRestoreHistory"))
    /**
     * Becomes the broadcast action sent from onDestroy, so subclasses set it before the activity
     * finishes.
     */
    var userAction: String = ""
    var smartSwitchRequest: Bundle = Bundle()

    private val actionCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" -> {
                    history.d(tag, "onReceive : INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")

        val deviceUtil: DeviceUtil by inject()

        // Phones are locked to portrait; tablets keep their default orientation.
        if (!deviceUtil.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setActionBar()
        registerActionCompleteReceiver()
    }

    private fun setActionBar() {
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun registerActionCompleteReceiver() {
        history.d(tag, "registerActionCompleteReceiver")
        val filter = IntentFilter()
        filter.addAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
        registerReceiver(actionCompleteReceiver, filter)
    }

    /**
     * Leaving the screen ends it, which triggers the result broadcast in onDestroy.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")
        // Pairs with the registration in onCreate; onDestroy runs once per instance, so
        // unregistering here does not repeat.
        unregisterActionCompleteReceiver()
        sendIntent()
        super.onDestroy()
    }

    private fun unregisterActionCompleteReceiver() {
        history.d(tag, "unregisterActionCompleteReceiver")
        unregisterReceiver(actionCompleteReceiver)
    }

    protected fun sendIntent() {
        history.d(tag, "sendIntent() " + userAction)
        val intent = Intent().apply {
            // Limits delivery of the result broadcast to receivers in this package.
            `package` = "com.samsung.knox.securefolder"
            action = userAction
            putExtras(smartSwitchRequest)
        }
        sendBroadcast(intent)
    }
}
