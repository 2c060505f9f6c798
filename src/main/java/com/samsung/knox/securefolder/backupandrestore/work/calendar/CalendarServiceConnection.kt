/*
 * Once the calendar service connects, sends it one request message through a Messenger. With no
 * restore files it sends a backup request; otherwise it sends a restore request carrying content
 * URIs for the files. Every outgoing message sets replyTo to a Messenger that wraps a
 * CalendarServiceReplyHandler built from the listener, so the service's answers return to that
 * handler. For restores, each file path becomes a URI through BackupRestoreFileUtil, and read
 * permission is granted to the calendar package before the message is sent.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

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
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CalendarServiceConnection(
    listener: CalendarServiceListener,
    private val restoreFiles: List<String>
): ServiceConnection, KoinComponent {
    private val tag: String = CalendarServiceConnection::class.java.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Injected lazily, so the reply handler and its Messenger are created the first time a message
     * is built, which happens inside onServiceConnected.
     */
    private val handlerMessenger: Messenger by inject(named("handler")) {
        parametersOf(CalendarServiceReplyHandler(listener))
    }

    private fun createBackupMessage(): Message {
        val message = Message.obtain()
        // Code 1 asks for a backup, and the reply handler routes a reply with code 1 to its export
        // path.
        message.what = 1
        message.replyTo = handlerMessenger
        return message
    }

    private fun createCalendarMessenger(service: IBinder): Messenger {
        return get(named("binder")) { parametersOf(service) }
    }

    private fun createMessage(): Message{
        return if (isBackUp()) {
            createBackupMessage()
        } else {
            createRestoreMessage()
        }
    }

    // No files to restore means this is a backup request
    private fun isBackUp(): Boolean {
        return restoreFiles.isEmpty()
    }

    private fun createRestoreMessage(): Message {
        val message = Message.obtain()
        // Code 0 asks for a restore, and obj carries the Bundle whose "uri" list names the files.
        message.what = 0
        message.obj = createRestoreMessageData()
        message.replyTo = handlerMessenger
        return message
    }

    private fun createRestoreMessageData(): Bundle {
        val restoreMessageData = get<Bundle>()
        val data = grantURIPermission(restoreFiles)
        restoreMessageData.putStringArrayList("uri", data)
        history.d(tag, "restore data : $data")
        return restoreMessageData
    }

    /**
     * Entries whose parsed URI has no path, or whose path getUriForFile turns into null, are
     * skipped. The result can therefore be shorter than the input or even empty; for example, two
     * entries where one has no path yield a one-element list.
     */
    private fun grantURIPermission(backupFiles: List<String>): ArrayList<String> {
        val fileUri = ArrayList<String>()
        for (s in backupFiles) {
            val uri = Uri.parse(s)
            val path = uri.path
            path?.let {
                val uriFile = get<BackupRestoreFileUtil>().getUriForFile(path)
                uriFile?.let {
                    fileUri.add(it.toString())
                    // Read access is granted for each URI added to the list, so the calendar
                    // package can open every file it is sent.
                    get<Context>().grantUriPermission(
                        "com.samsung.android.calendar",
                        uriFile,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        }
        return fileUri
    }

    private fun sendMessage(calendarMessenger: Messenger, msg: Message) {
        try {
            calendarMessenger.send(msg)
            history.d(tag, "Send message to calendar: what: ${msg.what}")
        } catch (remoteException: RemoteException) {
            history.e(tag, "RemoteException occurred while sending message to calendar service")
            history.t(remoteException)
        }
    }

    private fun sendMessage(service: IBinder) {
        sendMessage(createCalendarMessenger(service), createMessage())
    }

    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        history.d(
            tag,
            "onServiceConnected() - Calendar service connected { componentName[$componentName], " +
                    "service[$service]"
        )
        // Each onServiceConnected call builds and sends a fresh request from the same
        // restoreFiles.
        sendMessage(service)
    }

    /**
     * Disconnection is only logged, and no listener callback is made.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        history.d(tag, "Calendar service is disconnected")
    }
}
