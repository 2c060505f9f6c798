/*
 * Binds the calendar app's ICalService through the injected context with the caller's
 * ServiceConnection, and records in isBound whether binding succeeded, so unbinding runs only
 * after a successful bind.
 */
package com.samsung.knox.securefolder.backuprestore.work

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CalendarServiceBinder(private val serviceConnection: ServiceConnection) : KoinComponent {

    private val tag = javaClass.simpleName

    var isBound = false

    private val context by inject<Context>()
    private val history by inject<History>(named("backupRestoreHistory"))

    fun bindCalendarService(): Boolean {
        history.i(tag, "bindCalendarService() starts")

        isBound = Intent().apply {
            setClassName(
                    "com.samsung.android.calendar",
                    "com.samsung.android.app.icalendar.ICalService"
            )
        }.let {
            // BIND_AUTO_CREATE starts the service if needed; a false return leaves isBound false.
            context.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE)
        }
        history.d(tag, "bindCalendarService() - isBound[$isBound]")

        return isBound
    }

    fun unbindCalendarService() {
        history.i(tag, "unbindCalendarService() - starts. Is service bound?: $isBound")

        // Android throws when unbinding a connection that is not bound, so the flag guards the
        // call, and resetting it makes repeat calls do nothing.
        if (isBound) {
            context.unbindService(serviceConnection)
            isBound = false
        }
    }
}
