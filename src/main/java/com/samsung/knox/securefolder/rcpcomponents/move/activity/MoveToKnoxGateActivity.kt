/*
 * Runs a move-to-Knox flow inside an activity. onCreate marks the activity as running, registers a
 * close-system-dialogs receiver and observes the view model, then passes its launch intent to the
 * view model's startFileOperationService. A credential intent from the view model is launched for
 * a result, and its result code is sent back. A true canceled or finished value closes the
 * activity, and onDestroy undoes the running flag and the receiver.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningChecker
import com.samsung.knox.securefolder.rcpcomponents.move.viewmodel.MoveToKnoxGateViewModel
import com.samsung.knox.securefolder.rcpcomponents.receiver.CloseSystemDialogListener
import com.samsung.knox.securefolder.rcpcomponents.receiver.MoveToKnoxGateBroadCastReceiver
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoveToKnoxGateActivity : AppCompatActivity(), KoinComponent, CloseSystemDialogListener {
    private val tag = MoveToKnoxGateActivity::class.java.simpleName
    private val history by inject<History>(named("remoteContentHistory"))
    private val activityRunningChecker by inject<ActivityRunningChecker>()
    val viewModel by viewModels<MoveToKnoxGateViewModel>()

    /**
     * This is registered as a field initializer, so it exists before the activity starts. Only the
     * result code is passed on, and any result data is dropped.
     */
    private val activityResultCallback = registerForActivityResult(StartActivityForResult()) {
        viewModel.onActivityResult(it.resultCode)
    }

    /**
     * This is built on first use in onCreate and is given this activity as its
     * CloseSystemDialogListener.
     */
    private val broadcastReceiver: BroadcastReceiver by lazy {
        MoveToKnoxGateBroadCastReceiver(this)
    }

    /**
     * A false value is ignored, and only true finishes the activity.
     */
    private fun cancel(canceled: Boolean) {
        if (canceled) {
            history.i(tag, "cancel() - canceled is true")
            finish()
        }
    }

    private fun finish(finished: Boolean) {
        if (finished) {
            history.i(tag, "finish() - finished is true")
            finish()
        }
    }

    private fun registerObserver() {
        viewModel.confirmProfileCredentialIntent.observe(this) {
            activityResultCallback.launch(it)
            history.i(tag, "launch() - intent[$intent]")
        }

        viewModel.canceled.observe(this) {
            cancel(it)
        }

        viewModel.finished.observe(this) {
            finish(it)
        }
    }

    private fun registerReceiver() {
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
        registerReceiver(
            broadcastReceiver,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun close() {
        history.i(tag, "close()")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is keyed by canonical class name and is paired with the false call in onDestroy.
        activityRunningChecker.setRunning(MoveToKnoxGateActivity::class.java.canonicalName, true)
        registerReceiver()
        // Observers are attached before the view model receives the intent.
        registerObserver()

        viewModel.startFileOperationService(intent)

        history.d(tag, "onCreate() - intent[$intent]")
    }

    override fun onDestroy() {
        super.onDestroy()
        activityRunningChecker.setRunning(MoveToKnoxGateActivity::class.java.canonicalName, false)
        // This matches the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver)
    }
}
