/*
 * Base activity for backup screens. When destroyed, it broadcasts to the app's own package with
 * the action from setUserAction and the extras from setSmartSwitchRequest. While alive, it
 * finishes on an internal setup-cancel broadcast and on every onPause, so leaving the screen
 * always ends it and sends the broadcast. Non-tablets are locked to portrait.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.view.BaseActivity

abstract class SmartSwitchBackupBaseActivity : BaseActivity() {
    val tag: String = javaClass.simpleName
    val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, History::class, b0_2.N("backupRestoreHistory")) as History
    }
    /**
     * Stays empty until setUserAction is called; in that case sendIntent broadcasts with an empty
     * action.
     */
    private var userAction: String = ""
    /**
     * Starts empty, so the broadcast carries no extras unless setSmartSwitchRequest was called.
     */
    private var smartSwitchRequest: Bundle = Bundle()
    private val actionCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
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
        if (!(getKoin().a.d.a(null, DeviceUtil::class, null) as DeviceUtil).isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setActionBar()
        // This receiver is paired with the unregister in onDestroy, because unregisterReceiver
        // throws for a receiver that is not registered.
        registerActionCompleteReceiver()
    }

    private fun setActionBar() {
        val supportActionBar = supportActionBar
        supportActionBar?.apply {
            u()
            q(true)
        }
    }

    override fun onDestroy() {
        history.d(tag, "onDestroy()")
        unregisterActionCompleteReceiver()
        // Runs on every destroy, whether the screen was cancelled, paused or finished. Subclasses
        // must set the action and request before this point.
        sendIntent()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Any loss of the foreground ends the activity, which leads to onDestroy and its
        // broadcast.
        finish()
    }

    private fun registerActionCompleteReceiver() {
        history.d(tag, "registerActionCompleteReceiver")
        val filter = IntentFilter()
        filter.addAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        registerReceiver(actionCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun unregisterActionCompleteReceiver() {
        history.d(tag, "unregisterActionCompleteReceiver")
        unregisterReceiver(actionCompleteReceiver)
    }

    fun setUserAction(userAction: String) {
        this.userAction = userAction
    }

    fun setSmartSwitchRequest(smartSwitchRequest: Bundle) {
        this.smartSwitchRequest = smartSwitchRequest
    }

    fun sendIntent() {
        history.d(tag, "sendIntent() " + userAction)
        val intent = Intent()
        intent.setPackage("com.samsung.knox.securefolder")
        intent.setAction(userAction)
        intent.putExtras(smartSwitchRequest)
        sendBroadcast(intent)
    }

}
