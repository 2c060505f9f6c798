/*
 * Binds to the calendar app's ICalService through a caller-supplied ServiceConnection and later
 * unbinds it. The isBound flag ties the two calls together, so unbinding happens only after a bind
 * that reported success. The connection object receives the service binder once the system
 * connects.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CalendarServiceBinder(private val serviceConnection: ServiceConnection) : KoinComponent {
    private val tag: String = CalendarServiceBinder::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private var isBound = false

    fun bindCalendarService(): Boolean {
        history.i(tag, "bindCalendarService() starts")
        val calendarServiceIntent = Intent().apply {
            setClassName(
                "com.samsung.android.calendar",
                "com.samsung.android.app.icalendar.ICalService"
            )
        }
        // isBound keeps bindService's return value, so a failed bind leaves a later
        // unbindCalendarService call doing nothing.
        isBound =
            context.bindService(
                calendarServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE
            )
        history.d(tag, "bindCalendarService() - isBound[$isBound]")
        return isBound
    }

    fun unbindCalendarService() {
        history.i(tag, "unbindCalendarService() - starts. Is service bound?: $isBound")
        if (isBound) {
            context.unbindService(serviceConnection)
            // Clearing the flag makes repeated unbind calls harmless, since only the first one
            // reaches unbindService.
            isBound = false
        }
    }
}
