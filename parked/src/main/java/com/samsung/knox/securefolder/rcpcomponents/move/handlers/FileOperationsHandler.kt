/*
 * Keeps a file operation running as a foreground service while a FileOperationViewModel does the
 * work, and the service only reacts to that view model's LiveData streams. onCreate marks the
 * shared FileOperationServiceStatus as Running, subscribes to the notification, finish and
 * intent-validation streams, registers a cancel broadcast receiver and then asks the view model to
 * publish its notification. onDestroy sets the status back to None and unregisters the receiver.
 * Each start intent is handed to the view model, and its return value becomes the service's
 * restart mode.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.samsung.knox.common.android.lifecycle.ViewModelStoreService
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.receivers.AbstractBackgroundWorkBroadcastReceiver
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationServiceStatus
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationStatus
import com.samsung.knox.securefolder.rcpcomponents.move.viewmodel.FileOperationViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileOperationsHandler : ViewModelStoreService() {
    private val history by inject<History>(named("remoteContentHistory"))
    private val tag: String = "FileOperationsHandler"
    private val fileOperationViewModel by viewModel<FileOperationViewModel>()
    private val fileOperationServiceStatus by inject<FileOperationServiceStatus>()

    private fun initObserve() {
        // Each pair from the view model is (notification id, notification) and is used to put the
        // service in the foreground.
        fileOperationViewModel.notificationLiveData.observe(this) { notificationPair ->
            publishNotification(notificationPair.first, notificationPair.second)
        }
        // Every finish result stops the service, whatever its value; the result is only logged.
        fileOperationViewModel.requestFinish.observe(this) { fileOperationResult: FileOperationResult ->
            history.i(tag, "requestFinish() - fileOperationResult[$fileOperationResult]")
            stopSelf()
        }
        // Only a false value stops the service; a valid intent needs no action here.
        fileOperationViewModel.validateIntent.observe(this) { isValid ->
            if (!isValid) {
                history.w(tag, "onStartCommand() - intent is not valid!!")
                stopSelf()
            }
        }
    }

    private fun publishNotification(notificationId: Int, notification: Notification) {
        startForeground(notificationId, notification)
        history.i(tag, "publishNotification() - notificationId[$notificationId]")
    }

    // Cancels the running file operation when the cancel broadcast arrives
    private val cancelReceiver by lazy {
        object : AbstractBackgroundWorkBroadcastReceiver("remoteContentHistory") {
            override suspend fun onReceiveInternal(context: Context, intent: Intent) {
                cancelOperation(intent)
            }
        }
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter("com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION")
        // RECEIVER_NOT_EXPORTED means broadcasts from other apps are not delivered to this
        // receiver.
        registerReceiver(
            cancelReceiver,
            intentFilter, Context.RECEIVER_NOT_EXPORTED
        )
    }

    private fun cancelOperation(intent: Intent) {
        val extras = intent.extras
        // A missing extras bundle or a missing "sessionId" key both produce session id 0.
        val sessionId = extras?.getLong("sessionId") ?: 0L
        fileOperationViewModel.cancelOperation(sessionId)
    }

    override fun onCreate() {
        super.onCreate()
        // The status is set before anything else, so it reads Running for the whole time the
        // service is alive.
        fileOperationServiceStatus.setFileOperationStatus(FileOperationStatus.Running)
        initObserve()
        registerReceiver()
        fileOperationViewModel.publishNotification()
        history.i(tag, "onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        fileOperationServiceStatus.setFileOperationStatus(FileOperationStatus.None)
        // This matches the registration in onCreate, where the lazy receiver is first created.
        unregisterReceiver(cancelReceiver)
        history.i(tag, "onDestroy()")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The view model reads the intent and decides the restart mode returned to the system.
        val startedState = fileOperationViewModel.onStartCommand(intent)
        history.i(tag, "onStartCommand() - startedState[$startedState]")
        return startedState
    }
}
