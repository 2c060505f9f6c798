package com.samsung.knox.securefolder.backuprestore

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

/**
 * Requests that backup and restore logic makes of the service hosting it: cancelling work,
 * registering receivers, updating progress notifications and starting activities or services.
 * Restore progress carries the current app label; backup progress takes no argument.
 */
interface ServiceAction {

    /**
     * Cancel the backup or restore tasks
     */
    fun cancelTask()

    /**
     * Register the receiver
     *
     * @param receiver broadcast receiver
     * @param intentFilter intent filter of the receiver
     */
    fun actionRegisterReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter)

    /**
     * Unregister the registered receiver.
     *
     * @param receiver broadcast receiver
     */
    fun actionUnregisterReceiver(receiver: BroadcastReceiver)

    /**
     * Update the backup progress status on the notification
     */
    fun actionUpdateBackupProgressNotification()

    /**
     * Update the restore progress status on the notification
     *
     * @param appName the application name label
     */
    fun actionUpdateRestoreProgressNotification(appName: String)

    /**
     * Start the activity with the intent parameter
     *
     * @param intent intent of the activity
     */
    fun actionStartActivity(intent: Intent)

    /**
     * Start the service with the intent parameter
     *
     * @param intent intent of the service
     */
    fun actionStartService(intent: Intent)
}
