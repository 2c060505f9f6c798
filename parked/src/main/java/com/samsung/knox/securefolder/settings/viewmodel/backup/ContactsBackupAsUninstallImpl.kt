/*
 * Exports the device's contacts as vCard data into a single backup file, running on the injected
 * IO dispatcher. start first makes sure the backup directory exists, then queries lookup keys for
 * contacts linked to one account and streams each contact's vCard into one shared output stream,
 * in cursor order. Failures detected here, such as a null query result, a null descriptor or an
 * I/O error, are raised to the caller as IllegalStateException.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.knox.securefolder.common.util.use
import com.samsung.knox.securefolder.debug.dump.History
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ContactsBackupAsUninstallImpl : KoinComponent, ContactsBackupAsUninstall {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val dispatcher: CoroutineDispatcher by inject(named("io"))
    private val backupFilePath: BackupFilePath by inject()

    /**
     * The directory step runs before the export, so a directory that cannot be made fails through
     * check before any contact is read.
     */
    override suspend fun start() = withContext(dispatcher) {
        history.d(tag, "start()")
        createBackupDirectory()
        contactsBackup()
    }

    private fun createBackupDirectory() {
        backupFilePath.backupGenericOtherDirectory.run {
            // An existing directory is reused as is, so the info log below is written only when
            // the directory was newly made; mkdirs returning false throws IllegalStateException.
            if (exists()) return
            check(mkdirs()) { "backupGenericOtherDirectory create fail!" }
        }
        history.i(tag, "start() - genericOtherDirectory create")
    }

    private fun contactsBackup() {
        // Only the lookup column is fetched, and the selection keeps rows whose link_accounts
        // equals the id of the account row with the named account_name.
        val lookupKeys = context.contentResolver.query(
            Uri.parse(CONTACTS_URI),
            arrayOf(LOOKUP),
            CONTACTS_SELECTION,
            null,
            null
        ) ?: error("query return null!")

        lookupKeys.use {
            // An empty result returns early, so the contact output stream property is never read
            // in that case.
            if (it.count == 0) {
                history.w(tag, "contactsBackup() - cursor count is 0, return")
                return@use
            }
            writeContacts(it)
        }
    }

    private fun writeContacts(cursor: Cursor) {
        // All contacts share one stream, so three cursor rows give three vCards written back to
        // back in cursor order.
        backupFilePath.contactBackupFileOutputStream.use { outputStream ->
            while (cursor.moveToNext()) {
                writeContact(outputStream, cursor)
            }
        }
    }

    private fun writeContact(outputStream: FileOutputStream, cursor: Cursor) {
        val lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(LOOKUP))
        // Appending the lookup key to the as_vcard contacts URI addresses that one contact's
        // vCard.
        val uri = Uri.withAppendedPath(Uri.parse(AS_VCARD_URI), lookupKey)
        try {
            // A null descriptor becomes an error that the catch below does not handle. An
            // IOException is logged with its stack trace and rethrown as IllegalStateException
            // naming the lookup key, which stops the whole export.
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd ->
                afd.createInputStream().use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: error("openAssetFileDescriptor return null! - lookupKey[$lookupKey]")
        } catch (e: IOException) {
            history.e(tag, "writeContact() - occur IOException[${e.message}]")
            history.t(e)
            error("occur IOException - lookupKey[$lookupKey]")
        }
    }

    companion object {
        private const val CONTACTS_URI = "content://com.android.contacts/contacts"
        private const val LOOKUP = "lookup"
        private const val CONTACTS_SELECTION =
            "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")"
        private const val AS_VCARD_URI = "content://com.android.contacts/contacts/as_vcard"
    }
}
