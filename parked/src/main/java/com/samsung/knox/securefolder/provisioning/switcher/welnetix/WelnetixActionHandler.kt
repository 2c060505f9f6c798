package com.samsung.knox.securefolder.provisioning.switcher.welnetix

import android.content.Context
import android.os.Bundle
import bf.e0_2
import com.samsung.knox.securefolder.common.debug.dump.History
import l6.ResponseCallback
import xi.a_2

class WelnetixActionHandler : a_2 {

    private val tag = WelnetixActionHandler::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(History::class, k7.b_2.K("applicationHistory"), null) as History
    }

    private val welnetixActionFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(WelnetixActionFactory::class, null, null) as WelnetixActionFactory
    }

    fun executeAction(context: Context, action: String, params: Bundle, responseCallback: ResponseCallback?) {
        // Without a callback the reply has nowhere to go, so the call is only logged and no action
        // is created.
        if (responseCallback == null) {
            history.w(tag, "executeAction() : responseCallback is null.")
            return
        }
        history.d(tag, "executeAction($action)")
        // An unknown action makes create() throw IllegalArgumentException, which propagates out of
        // executeAction.
        welnetixActionFactory.create(action).performAction(responseCallback)
    }

    override fun getKoin(): wi.a_2 {
        return e0_2.x()
    }
}
