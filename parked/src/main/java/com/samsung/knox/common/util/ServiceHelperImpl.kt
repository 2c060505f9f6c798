/*
 * Starts a service, plain or foreground, under another user id. It first asks the cross-profile
 * caller to start that profile's process and then delegates to the context wrapper. Both methods
 * share the same shape: an IllegalArgumentException from either step is logged with the intent and
 * user id to the application history and turns into a null result, while any other exception
 * propagates to the caller.
 */
package com.samsung.knox.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.reflection.android.ContextWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ServiceHelperImpl : KoinComponent, ServiceHelper {
    private val tag: String = "ServiceHelperImpl"
    private val history: History by inject(qualifier = named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val contextWrapper: ContextWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val crossProfileCaller: CrossProfileCaller by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun startServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        try {
            // If this throws IllegalArgumentException the service is never started and null is
            // returned.
            crossProfileCaller.startOtherProfileProcess(userId)
            return contextWrapper.startServiceAsUser(context, intent, userId)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "startServiceAsUser() - occur exception["+ e.message + "], intent["+ intent + "], userId[" + userId + "]")
        }
        return null
    }

    override fun startForegroundServiceAsUser(context: Context, intent: Intent, userId: Int): ComponentName? {
        try {
            crossProfileCaller.startOtherProfileProcess(userId)
            return contextWrapper.startForegroundServiceAsUser(context, intent, userId)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "startForegroundServiceAsUser() - occur exception["+ e.message + "], intent["+ intent + "], userId[" + userId + "]")
        }
        return null
    }
}
