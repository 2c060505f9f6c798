/*
 * Writes the contacts of the local phone account into one vCard backup file on external storage.
 * start switches to the "io" dispatcher, makes sure the backup folder exists, then queries the
 * contacts provider for lookup keys. crossProfileCaller logs the row count, and when it is nonzero
 * each contact's vCard is copied, in cursor order, into a single output stream. Failures come out
 * as IllegalStateException: a null cursor or descriptor, a folder that cannot be made, or an
 * IOException while copying.
 */
package com.samsung.knox.settings.securefolder.helper.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.CrossProfileCaller

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class ContactsBackupAsUninstallImpl : ContactsBackupAsUninstall, KoinComponent {
    private val TAG: String = ContactsBackupAsUninstallImpl::class.java.simpleName

    private val history: History by lazy { get(named("applicationHistory")) }
    private val context: Context by lazy { get() }
    private val dispatcher: CoroutineDispatcher by lazy { get(named("io")) }
    private val backupFilePath: BackupFilePath by lazy { get() }
    private val crossProfileCaller: CrossProfileCaller by lazy { get() }

    private fun contactsBackup() {
        val contactsUri = Uri.parse("content://com.android.contacts/contacts")
        // Only the lookup key is read, and writeContact uses it to build each contact's as_vcard
        // URI.
        val projection = arrayOf("lookup")
        // Only contacts linked to the local phone account
        val where =
            "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")"

        // use closes the cursor on every exit, including the early return and thrown exceptions.
        context.contentResolver.query(contactsUri, projection, where, null, null).use { cursor: Cursor? ->
            checkNotNull(cursor) { "query return null!" }
            // The count is logged before the empty check, so runs with zero contacts are recorded
            // too.
            crossProfileCaller.writeContactBackupLog(cursor.count)
            if (cursor.count == 0) {
                history.w(TAG, "contactsBackup() - cursor count is 0, return")
                // Returning here means the backup file is never opened, so no stream is created
                // when there is nothing to write.
                return
            }
            writeContacts(cursor)
        }
    }

    private fun createBackupDirectory() {
        val backupDirectory: File = backupFilePath.backupGenericOtherDirectory
        if (backupDirectory.exists()) {
            return
        }
        // mkdirs returning false with no folder present stops start before any query runs.
        if (!backupDirectory.mkdirs()) {
            throw IllegalStateException("backupGenericOtherDirectory create fail!")
        }
        history.i(TAG, "start() - genericOtherDirectory create")
    }

    private fun writeContact(outputStream: FileOutputStream, cursor: Cursor) {
        val lookupKey =
            cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
        val contactUri = Uri.withAppendedPath(
            Uri.parse("content://com.android.contacts/contacts/as_vcard"),
            lookupKey
        )
        try {
            context.contentResolver.openAssetFileDescriptor(contactUri, "r").use { fileDescriptor ->
                checkNotNull(fileDescriptor) { "openAssetFileDescriptor return null! - lookupKey[$lookupKey]" }
                // Bytes are appended straight after the previous contact's vCard, with no
                // separator added.
                fileDescriptor.createInputStream().use { inputStream -> inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE) }
            }
        } catch (e: IOException) {
            history.d(TAG, "writeContact() - occur IOException[${e.message}]")
            history.t(e)
            // The original exception is only logged; throwing ends the loop in writeContacts,
            // whose use still closes the stream, leaving a partial file.
            throw IllegalStateException("occur IOException - lookupKey[$lookupKey]")
        }
    }

    private fun writeContacts(cursor: Cursor) {
        backupFilePath.getContactBackupFileOutputStream().use { outputStream ->
            while (cursor.moveToNext()) {
                writeContact(outputStream, cursor)
            }
        }
    }

    /**
     * The order matters, because the folder must exist before writeContacts opens the backup file
     * inside it.
     */
    override suspend fun start() = withContext(dispatcher) {
        history.d(TAG, "start()")
        createBackupDirectory()
        contactsBackup()
    }
}
