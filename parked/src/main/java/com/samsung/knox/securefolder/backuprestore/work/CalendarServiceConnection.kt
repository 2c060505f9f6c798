/*
 * Sends one backup or restore request to the calendar service once it binds. When the binder
 * arrives, it is wrapped in a Messenger and sent one Message. An empty restoreFiles list selects a
 * backup request with code 1. Any other list selects a restore request with code 0, which carries
 * a Bundle of content URIs under "uri"; each URI is first granted read access for the calendar
 * package. Both requests set replyTo to a Messenger around a CalendarServiceReplyHandler built on
 * the listener, so the answers reach that handler.
 */
package com.samsung.knox.securefolder.backuprestore.work

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Connection to the Calendar app service, used to send backup and restore requests
 *
 */
internal class CalendarServiceConnection(
    listener: CalendarServiceListener,
    private val restoreFiles: List<String>,
) : ServiceConnection, KoinComponent {

    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Lazy, so the reply handler and its Messenger are only created when the first request message
     * is built.
     */
    private val handlerMessenger: Messenger by inject(named("handler")) {
        parametersOf(CalendarServiceReplyHandler(listener))
    }

    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        history.d(
            tag,
            "onServiceConnected() - Calendar service connected { componentName[$componentName], service[$service]",
        )
        sendMessage(service)
    }

    private fun sendMessage(service: IBinder) {
        sendMessage(createCalendarMessenger(service), createMessage())
    }

    private fun createCalendarMessenger(service: IBinder): Messenger {
        // Koin builds the outgoing Messenger for the "binder" qualifier from the connected service
        // binder.
        return get(named("binder")) {
            parametersOf(service)
        }
    }

    private fun createMessage(): Message {
        return if (isBackUp()) {
            createBackupMessage()
        } else {
            createRestoreMessage()
        }
    }

    private fun isBackUp(): Boolean {
        // For example, an empty list means backup, and a list with one file path means restore.
        return restoreFiles.isEmpty()
    }

    private fun createBackupMessage(): Message {
        val msg = Message.obtain()
        // export calendar data
        msg.what = 1
        // The reply comes back through this Messenger with the same what code, which
        // CalendarServiceReplyHandler uses to dispatch.
        msg.replyTo = handlerMessenger

        return msg
    }

    private fun createRestoreMessage(): Message {
        val msg = Message.obtain()
        // import calendar data
        msg.what = 0
        // Message.obj can only cross processes when it is a Parcelable, and a Bundle is one.
        msg.obj = createRestoreMessageData()
        msg.replyTo = handlerMessenger

        return msg
    }

    private fun createRestoreMessageData(): Bundle {
        return get<Bundle>().apply {
            val list = grantURIPermission(restoreFiles)
            putStringArrayList("uri", list)
            history.d(tag, "restore data : $list")
        }
    }

    /**
     * Each string is parsed as a URI, its path is turned into a content URI, and that URI is
     * granted. Entries with no path, or with no resulting URI, are skipped without a log. The
     * result therefore keeps input order but can be shorter than the input, or even empty.
     */
    private fun grantURIPermission(targets: List<String>): ArrayList<String> {
        val target = ArrayList<String>()

        targets.forEach { strUri ->
            val uriPath = Uri.parse(strUri).path
            uriPath?.let { path ->
                val uri = get<BackupRestoreFileUtil>().getUriForFile(path)
                uri?.let {
                    target.add(it.toString())
                    // The grant happens before the message is sent, so the calendar app can
                    // already read the files when the request arrives.
                    get<Context>().grantUriPermission(
                        "com.samsung.android.calendar",
                        it,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                }
            }
        }
        return target
    }

    private fun sendMessage(calendarMessenger: Messenger, msg: Message) {
        // A RemoteException is only logged. The listener gets no callback, so finished() is never
        // reached for this request.
        try {
            calendarMessenger.send(msg)
            history.d(tag, "Send message to calendar: what: ${msg.what}")
        } catch (e: RemoteException) {
            history.e(tag, "RemoteException occurred while sending message to calendar service")
            history.t(e)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        history.d(tag, "Calendar service is disconnected")
    }
}
