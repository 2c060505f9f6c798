/*
 * Extension helpers that let an Activity log each step through History, register or unregister a
 * receiver for the internal setup-cancel action, and broadcast a user action together with its
 * request bundle. Register and unregister must be paired on the same receiver instance.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History

fun Activity.registerActionCompleteReceiver(
    history: History,
    receiver: BroadcastReceiver
) {
    history.d(this::class.java.simpleName, "registerActionCompleteReceiver")
    val intentFilter = IntentFilter()
    intentFilter.addAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL")
    // RECEIVER_NOT_EXPORTED means broadcasts from outside this app's uid are not delivered to the
    // receiver.
    registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
}

fun Activity.unregisterActionCompleteReceiver(
    history: History,
    receiver: BroadcastReceiver
) {
    history.d(this::class.java.simpleName, "unregisterActionCompleteReceiver")
    unregisterReceiver(receiver)
}

fun Activity.sendIntent(
    history: History,
    userAction: String,
    smartSwitchRequest: Bundle
) {
    history.d(this::class.java.simpleName, "sendIntent() $userAction")
    val intent = Intent()
    // Setting the package limits delivery of this broadcast to receivers in that single package.
    intent.`package` = "com.samsung.knox.securefolder"
    intent.action = userAction
    intent.putExtras(smartSwitchRequest)
    sendBroadcast(intent)
}
