/*
 * Short-lived service that starts a dump as soon as it is created and then schedules its own stop.
 * It passes getSecureFolderId a callback that calls crossProfileCaller.dumpStart(), and any
 * exception from that call is logged as a warning instead of being thrown. onBind returns null, so
 * clients can start it but never bind to it.
 */
package com.samsung.knox.securefolder.common.provider

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.util.device.PersonaManagerUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DebugService : Service(), KoinComponent {
    companion object {
        /**
         * How long, in milliseconds, the service stays up after onCreate: 180000 ms is three
         * minutes.
         */
        const val DELAY_TIME: Long = 180000
    }

    private val tag = DebugService::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        history.i(tag, "onCreate()")
        dumpStart()
        delayStop()
    }

    private fun delayStop() {
        // Launched on GlobalScope, so this timer is not tied to the service and is not cancelled
        // if the service is destroyed earlier.
        GlobalScope.launch {
            delay(DELAY_TIME)
            stopSelf()
        }
    }

    private fun dumpStart() {
        personaManagerUtil.getSecureFolderId {
            try {
                crossProfileCaller.dumpStart()
            } catch (e: Exception) {
                history.w(tag, "dumpStart() - message[${e.message}]")
            }
        }
    }
}
