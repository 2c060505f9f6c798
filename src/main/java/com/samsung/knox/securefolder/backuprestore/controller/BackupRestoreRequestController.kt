/*
 * Admits one backup or restore request at a time. handleRequest rejects a request while the stored
 * action is -1 or 1. Otherwise it stores the request's action and type. It then reports to the
 * single listener registered through setListener, or to no one if none is set. reset returns
 * action to 0 so the next request is accepted. Each step is logged to the History bound under the
 * "backupRestoreHistory" qualifier.
 */
package com.samsung.knox.securefolder.backuprestore.controller

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreRequestController : KoinComponent {

    private val tag = BackupRestoreRequestController::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Starts at 0, and reset() puts it back to 0; only -1 and 1 block new requests.
     */
    var action: Int = 0
    var requestType: Int = 0
    private var listener: Listener? = null

    fun handleRequest(request: BackupRestoreRequest) {

        history.i(tag, "Handle request ${request.action} ${request.requestType}")

        // Once a request with action -1 or 1 is accepted, every later request fails here until
        // reset(); other action values never block.
        if (action == -1 || action == 1) {
            history.d(tag, "Cannot handle request because of other bnr " +
                    "operation. Action: [$action] request type: [$requestType]")
            val failedResponse = getRequestFailedDescription()

            listener?.requestFailed(failedResponse)
            return
        }

        action = request.action
        requestType = request.requestType

        history.d(tag, "request is handled.")

        listener?.requestSuccess()
    }

    private fun getRequestFailedDescription(): String {

        // Action 1 gets a localized message; the other blocking value, -1, gets a raw string with
        // both codes.
        if (action == 1) {
            return context.getString(R.string.toast_restore_in_progress)
        }

        return "Action and Request type going on : $action $requestType"
    }


    fun setListener(controllerListener: Listener) {
        listener = controllerListener
    }

    fun reset() {
        history.i(tag, "controller has been reset")
        // requestType is not cleared and keeps the last accepted value.
        action = 0
    }

    interface Listener {
        fun requestSuccess()
        fun requestFailed(msg: String)
    }
}
