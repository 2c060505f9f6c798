/*
 * Exports phone-account contacts as concatenated vCards into one backup file on the injected "io"
 * dispatcher. start creates the backup directory first, then queries contact lookup keys. It
 * streams each contact's vCard into the single stream from BackupFilePath. Every failure is raised
 * as IllegalStateException through check or error, so the caller sees one exception type.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.FileOutputStream
import java.io.IOException

class ContactsBackupAsUninstallImpl : ContactsBackupAsUninstall, KoinComponent {
    override suspend fun start() = withContext(dispatcher) {
        history.d(tag, "start()")
        createBackupDirectory()
        contactsBackup()
    }

    private fun createBackupDirectory() {
        val backupGenericOtherDirectory = backupFilePath.backupGenericOtherDirectory

        // Returns early without checking whether the existing entry is a directory.
        if (backupGenericOtherDirectory.exists()) {
            return
        }

        // A false result from mkdirs throws IllegalStateException and stops start before any query
        // runs.
        check(backupGenericOtherDirectory.mkdirs()) { "backupGenericOtherDirectory create fail!" }
        history.i(tag, "start() - genericOtherDirectory create")
    }

    private fun contactsBackup() {
        val contactsUri = Uri.parse("content://com.android.contacts/contacts")
        val projection = arrayOf(ContactsContract.Contacts.LOOKUP_KEY)
        // Keeps only contacts whose link_accounts equals the id of the account named
        // "vnd.sec.contact.phone".
        val selection =
            "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")"

        context.contentResolver.query(
            /* uri = */ contactsUri,
            /* projection = */ projection,
            /* selection = */ selection,
            /* selectionArgs = */ null,
            /* sortOrder = */ null
        )?.use { cursor ->
            crossProfileCaller.writeContactBackupLog(cursor.count)

            if (cursor.count == 0) {
                history.w(tag, "contactsBackup() - cursor count is 0, return")
                // use is inline, so this returns from contactsBackup itself, and no output stream
                // is opened for an empty result.
                return
            }

            writeContacts(cursor)
        } ?: error("query return null!")
    }

    private fun writeContacts(cursor: Cursor) {
        // One stream serves all rows, so vCards are appended in cursor order and it closes even
        // when writeContact throws.
        backupFilePath.getContactBackupFileOutputStream().use { fileOutputStream ->
            while (cursor.moveToNext()) {
                writeContact(fileOutputStream, cursor)
            }
        }
    }

    private fun writeContact(fileOutputStream: FileOutputStream, cursor: Cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks
        // LOOKUP_KEY.
        val lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY))

        val vcardContentUri = Uri.withAppendedPath(
            Uri.parse("content://com.android.contacts/contacts/as_vcard"),
            lookupKey
        )

        try {
            // A null descriptor raises IllegalStateException, which the IOException catch below
            // does not intercept.
            context.contentResolver.openAssetFileDescriptor(vcardContentUri, "r")?.use { assetFileDescriptor ->
                assetFileDescriptor.createInputStream().use { inputStream ->
                    inputStream.copyTo(fileOutputStream, 8192)
                }
            } ?: error("openAssetFileDescriptor return null! - lookupKey[$lookupKey]")
        } catch (ioException: IOException) {
            history.e(tag, "writeContact() - occur IOException[${ioException.message}]")
            history.t(ioException)
            // Rethrows as IllegalStateException after logging, which stops the loop in
            // writeContacts at this contact.
            error("occur IOException - lookupKey[$lookupKey]")
        }
    }

    private val backupFilePath: BackupFilePath by inject()

    private val crossProfileCaller: CrossProfileCaller by inject()

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()

    private val dispatcher: CoroutineDispatcher by inject(named("io"))

    private val tag = "ContactsBackupAsUninstallImpl"
}
