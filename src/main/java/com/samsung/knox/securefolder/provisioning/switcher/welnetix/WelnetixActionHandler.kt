/*
 * Entry point for Bixby action requests. It resolves the named action through
 * WelnetixActionFactory and runs it with the caller's callback. The factory and History are looked
 * up lazily from the global Koin context, so Koin must be started before the first request
 * arrives.
 */
package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import org.koin.core.component.KoinComponent
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.android.sdk.bixby2.action.ActionHandler
import com.samsung.android.sdk.bixby2.action.ResponseCallback

class WelnetixActionHandler : ActionHandler(), KoinComponent {

    private val tag = WelnetixActionHandler::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val welnetixActionFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<WelnetixActionFactory>()
    }

    override fun executeAction(context: Context, action: String, params: Bundle, responseCallback: ResponseCallback?) {
        // Without a callback there is no way to return a result, so the request is logged as a
        // warning and dropped before any action is created.
        if (responseCallback == null) {
            history.w(tag, "executeAction() : responseCallback is null.")
            return
        }
        history.d(tag, "executeAction($action)")
        // An unknown action name makes create() throw here, so nothing runs and the callback is
        // never answered.
        welnetixActionFactory.create(action).performAction(responseCallback)
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
