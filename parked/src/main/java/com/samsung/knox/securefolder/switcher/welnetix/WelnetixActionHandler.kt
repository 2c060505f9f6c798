/*
 * Receives a Bixby action call, asks the factory for the action matching its name, and lets that
 * action report its result through the caller's callback.
 */
package com.samsung.knox.securefolder.switcher.welnetix

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.bixby2.action.ActionHandler
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * This is an entry point for using Welnetix.
 */
class WelnetixActionHandler:ActionHandler(), KoinComponent {

    private val tag = this.javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val welnetixActionFactory: WelnetixActionFactory by inject()

    override fun executeAction(
            context: Context,
            action: String,
            params: Bundle,
            responseCallback: ResponseCallback?,
    ) {
        // With no callback there is nowhere to report a result, so the call is logged and dropped
        // before any action is created.
        if (responseCallback == null) {
            history.w(tag, "executeAction() : responseCallback is null.")
            return
        }
        history.d(tag, "executeAction($action)")
        // A new action object is built for each call.
        welnetixActionFactory.create(action).performAction(responseCallback)
    }
}
