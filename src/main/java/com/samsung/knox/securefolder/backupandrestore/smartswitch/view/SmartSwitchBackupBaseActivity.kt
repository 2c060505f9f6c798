/*
 * Base for the backup setup screens: it locks phones to portrait, shows an action bar with up
 * navigation, and listens for an internal cancel broadcast that closes the screen. Subclasses
 * store a request bundle and an action string through the two setters. When the activity is
 * destroyed, it broadcasts an intent carrying that action and bundle to the app's own package.
 * Because onPause always finishes the activity, simply leaving the screen also leads to that
 * broadcast.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.view.BaseActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class SmartSwitchBackupBaseActivity : BaseActivity() {

    val tag: String = this.javaClass.simpleName
    val history by inject<History>(named("backupRestoreHistory"))
    /**
     * Replaced wholesale by setSmartSwitchRequest; it starts as an empty bundle so sendIntent
     * always has one to attach.
     */
    private var smartSwitchRequest = Bundle()
    private var userAction: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")

        // Only non-tablet devices are forced to portrait; tablets keep their default orientation.
        if (!(getKoin().get<DeviceUtil>()).isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setActionBar()
        registerActionCompleteReceiver()
    }

    public override fun onDestroy() {
        history.d(tag, "onDestroy()")
        // Pairs with the registration in onCreate, then sends the result broadcast before the base
        // class tears down.
        unregisterActionCompleteReceiver()
        sendIntent()

        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        // Finishing on every pause means any departure from the screen ends it, leading to
        // onDestroy and the result broadcast.
        finish()
    }

    private fun setActionBar() {
        supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun registerActionCompleteReceiver() {
        history.d(tag, "registerActionCompleteReceiver")

        IntentFilter().run {
            addAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            registerReceiver(actionCompleteReceiver, this, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    private fun unregisterActionCompleteReceiver() {
        history.d(tag, "unregisterActionCompleteReceiver")
        unregisterReceiver(actionCompleteReceiver)
    }

    private val actionCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL" -> {
                    history.d(tag, "onReceive : INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
                    // Cancel only finishes; onDestroy still sends whatever action and request were
                    // stored.
                    finish()
                }

                else -> {}
            }
        }
    }

    fun setSmartSwitchRequest(requestBundle: Bundle) {
        smartSwitchRequest = requestBundle
    }

    fun setUserAction(action: String) {
        userAction = action
    }

    fun sendIntent() {
        history.d(tag, "sendIntent() $userAction")
        Intent().apply {
            // Restricted to the app's own package so only its receivers get the result.
            setPackage("com.samsung.knox.securefolder")
            action = userAction
            putExtras(smartSwitchRequest)
            sendBroadcast(this)
        }
    }
}
