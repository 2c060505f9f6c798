/*
 * Base broadcast receiver that screens each broadcast before subclasses see it. onReceive returns
 * early for isSystemUserOnHSUM, and for a null context, intent or action, logging an error for the
 * nulls. Otherwise it records the action, logs it and calls onReceiveInternal. All dependencies
 * come lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class AbstractBroadcastReceiver(historyType: String) : BroadcastReceiver(), KoinComponent {
    val tag: String = this.javaClass.simpleName

    val history: History by lazy {
        get<History>(named(historyType))
    }

    /**
     * Stays empty until a broadcast passes every check. After that it holds the latest accepted
     * action, which subclasses can read.
     */
    var action = ""
        private set

    /**
     * Every lazy property below resolves through this, so Koin must already be started before any
     * of them is first read.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    val userHandleWrapper: UserHandleWrapper by lazy {
        get<UserHandleWrapper>()
    }
    val isSystemUserOnHSUM: Boolean by lazy {
        get<UserManagerWrapper>().isSystemUserOnHSUM()
    }
    val isMainUser: Boolean by lazy {
        get<UserManagerWrapper>().isMainUser()
    }
    /**
     * Computed once per receiver instance on first access, for example in the log lines of
     * onReceive.
     */
    val myUserId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }
    val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Checked before the null checks, so in this case nothing is logged at all.
        if (isSystemUserOnHSUM) {
            return
        }
        // check context
        if (context == null) {
            history.e(tag, "onReceive() : userId[$myUserId], context is null.")
            return
        }
        // check intent
        if (intent == null) {
            history.e(tag, "onReceive() : userId[$myUserId], intent is null.")
            return
        }
        // check action
        val finalAction = intent.action
        if (finalAction == null) {
            history.e(tag, "onReceive() : userId[$myUserId], action is null.")
            return
        } else {
            // Set before onReceiveInternal runs, so subclasses see the current action.
            action = finalAction
        }
        // log receive
        history.i(tag, "onReceive() : userId[$myUserId], action($finalAction)")
        // internal onReceive
        onReceiveInternal(context, intent)
        history.i(tag, "onReceive() : completed!")
    }

    abstract fun onReceiveInternal(context: Context, intent: Intent)
}
