/*
 * Starts a service as another user: each method first asks the cross-profile caller to start that
 * user's process, then passes the start to the context wrapper. An IllegalArgumentException from
 * either step is logged with the intent and user id, and the method returns null. The history,
 * wrapper and caller are resolved by Koin on first use and shared by both methods.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ServiceHelperImpl : ServiceHelper, KoinComponent {

    private val tag = "ServiceHelperImpl"

    /**
     * Uses the application-wide history bound under the name "applicationHistory".
     */
    private val history: History by inject(
        qualifier = named("applicationHistory"))
    private val contextWrapper: ContextWrapper by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    /**
     * [Context.startForegroundServiceAsUser]
     */
    override fun startForegroundServiceAsUser(
        context: Context,
        intent: Intent, userId: Int
    ): ComponentName? {
        return try {
            // Runs before the service start for the same userId, so the other profile's process is
            // requested first.
            crossProfileCaller.startOtherProfileProcess(userId)
            contextWrapper.startForegroundServiceAsUser(context, intent, userId)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "startForegroundServiceAsUser() - occur exception[${e.message}]," +
                    " intent[${intent}], userId[${userId}]")
            // Only IllegalArgumentException is caught; any other exception propagates, and null
            // cannot be told apart from a start that found no component.
            null
        }
    }

    /**
     * [Context.startServiceAsUser]
     */
    override fun startServiceAsUser(
        context: Context,
        intent: Intent,
        userId: Int
    ): ComponentName? {

        return try {
            crossProfileCaller.startOtherProfileProcess(userId)
            contextWrapper.startServiceAsUser(context, intent, userId)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "startServiceAsUser() - occur exception[${e.message}]," +
                    " intent[${intent}], userId[${userId}]")
            null
        }
    }
}
