/*
 * Backs up contacts in two steps and reports the outcome through the callback. The settings step
 * sends a request broadcast using the action, cache path, session key, permission and package set
 * in init. It then blocks on a one-count latch until response stores a result code or the timeout
 * passes, and moves the returned meta_data.txt into the target directory. The items step queries
 * phone-account contacts and appends each one's vCard to a single contactbackup.vcf, or writes a
 * dummy file when none match. Both resulting paths go into the BackupResult handed to onSuccess.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.PackageNames

import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactBackupWork(
    private val callback: BackupWork.Callback
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, BackupWork {
    /**
     * Only response counts this down; backupContact waits on it before reading the broadcast
     * result code.
     */
    private val latch = CountDownLatch(1)
    /**
     * Lazily injected with this listener and the response action, so the receiver's errorCode and
     * response calls land in this class.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this@ContactBackupWork, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS")
    }

    /**
     * Set only when the settings step gets an OK result; otherwise it stays empty and
     * createBackupResult passes it on as is.
     */
    private var settingsBackupFilePath = ""

    /**
     * Ends up pointing at contactbackup.vcf, or at dummycontactbackup.vcf when no contacts match
     * the query.
     */
    private var contactsBackupFilePath = ""

    /**
     * Runs at construction, before any backup, so the broadcast parameters are in place;
     * backupContact later reads back the path set here.
     */
    init {
        setBroadcastAction("com.samsung.knox.securefolder.REQUEST_BACKUP_CONTACT_SETTINGS")
        setBroadcastPath(getBackupRestorePath().getContactSettingsBackupCachePath())
        setBroadcastSessionKey(CONTACT_SETTINGS_SESSION_KEY)
        setBroadcastReceiverPermission("com.samsung.knox.bnr.permission.ACCESS")
        setPackageName(PackageNames().getPACKAGE_CONTACTS())
    }

    override suspend fun startBackup(path: String): Boolean {
        getHistory().d(getTag(), "backupContact starts")
        getBackupRestoreFileUtil().createDirectory(path)
        // Both steps run before their results are combined, so items are still backed up when the
        // settings step fails; exactly one of onSuccess or onError is then called.
        val backupContactSettings = backupContact(path)
        val backupContactItems = backupContactItems(path)
        val isSuccess = if (backupContactSettings && backupContactItems) success() else error()

        getHistory().d(getTag(), "startBackup : isSuccess($isSuccess)")
        return isSuccess
    }

    private fun success() : Boolean {
        callback.onSuccess(
            createBackupResult()
        )
        return true
    }

    private fun createBackupResult(): BackupResult {
        return BackupResult(
            listOf(contactsBackupFilePath),
            settingsBackupFilePath
        )
    }

    private fun error() : Boolean {
        callback.onError()
        return false
    }

    /**
     * Backup contact settings in Personal Mode
     * @param path - Path to back up to
     * @return boolean - Returns true if contact settings backup was successful, false if it was unsuccessful.
     */
    private fun backupContact(path: String): Boolean {
        getHistory().d(getTag(), "backupContactSettings start")
        // Cache directory set in init; the settings file produced by the other side is read from
        // here.
        val PERSONAL_CONTACTS_PATH = getBroadcastPath()
        registerReceiver()
        sendBackupRequestBroadcast()
        waitResponse(latch, getTimeout().getContactDefaultTimeout())
        // Unregistered whether a response arrived or the wait timed out.
        unregisterReceiver(broadcastReceiver)

        if (getBroadcastResultCode() == ResultCode.OK) {
            // Joined by plain concatenation, so path must end with a separator: "/x/bk/" gives
            // "/x/bk/meta_data.txt".
            settingsBackupFilePath = path + "meta_data.txt"
            var copyFile = getBackupRestoreFileMover().deleteAndMoveFilesWithinSecureFolder(
                PERSONAL_CONTACTS_PATH + "meta_data.txt", settingsBackupFilePath)

            getHistory().d(getTag(), "backupContactSettings success. " +
                    "copyFile: $copyFile settingsBackupFilePath: $settingsBackupFilePath")
            // A mover result of 0 counts as success; any other value fails the settings step.
            return copyFile == 0
        }

        // Any result code other than OK ends here and fails the step.
        getHistory().e(getTag(), "backupContactSettings timeout")
        return false
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        // Must match the action given to the injected receiver, or responses would not reach
        // response.
        filter.addAction("com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS")
        registerReceiver(broadcastReceiver, filter, "com.samsung.knox.bnr.permission.ACCESS")
    }

    /**
     * BackupContact items
     * @param path - Path to back up to
     * @return boolean - Returns true if contacts backup was successful, false if it was unsuccessful.
     */
    private fun backupContactItems(path: String): Boolean {
        try {
            contactsBackupFilePath = path + "contactbackup.vcf"
            // Projects only LOOKUP_KEY, filtered by CONTACTS_SELECTION; use closes the cursor even
            // when writing throws.
            getContext().getContentResolver().query(
                Uri.parse(CONTACTS_URI),
                arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                CONTACTS_SELECTION,
                null, null).use { cursor ->
                if (cursor != null && cursor.count > 0) {
                    getBackupRestoreFileUtil().openFileOutputStream(contactsBackupFilePath, false)
                        .use { fileOutputStream ->
                            while (cursor.moveToNext()) {
                                // Every row appends one vCard to the same open stream, so the file
                                // holds all contacts back to back.
                                writeCursorToFile(cursor, fileOutputStream)
                            }

                            getHistory().i(getTag(),
                                "contacts count : ${cursor.count}. contactsBackupFilePath: $contactsBackupFilePath")
                        }

                    getHistory().d(getTag(), "backupContact ends")
                } else{
                    // A null or zero-count cursor gets a dummy file instead, and the step still
                    // returns true.
                    contactsBackupFilePath = path + "dummycontactbackup.vcf"
                    writeContactDummyFile(contactsBackupFilePath)
                    getHistory().d(
                        getTag(),
                        "backupContact: No Contacts in this device. filePath: $contactsBackupFilePath"
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception from the query, stream opening or a non-IO failure while writing fails
            // the items step.
            e.printStackTrace()
            getHistory().e(getTag(), "Exception occurred while backupContact: ${e.message}")
            return false
        }
        return true
    }

    private fun writeContactDummyFile(filePath: String) {
        getBackupRestoreFileUtil().writeDummyFile(filePath)
    }

    private fun writeCursorToFile(
        cursor: Cursor,
        fileOutputStream: FileOutputStream
    ) {
        val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
        try {
            val uri = Uri.withAppendedPath(Uri.parse(AS_VACRD_URI), contactId)
            // A null descriptor only logs; that contact is skipped and the loop moves on.
            getContext().getContentResolver().openAssetFileDescriptor(uri, "r").use { fd ->
                if (null == fd) {
                    // if as_vcard provider just recently crashed, we may not get the file descriptor
                    // immediately
                    getHistory().e(getTag(), "as_vcard provider recently crashed")
                } else {
                    fd.createInputStream().use { contactFileInputStream ->
                        getBackupRestoreFileUtil().writeFile(
                            16384,
                            contactFileInputStream,
                            fileOutputStream)
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException skips just this contact, so the backup continues and can still
            // succeed; other exception types propagate to backupContactItems.
            getHistory().e(getTag(), "IOException occurred while " +
                    "writeCursorToFile() : ${e.message}")
        }
    }

    // broadcast 오류코드
    override fun errorCode(errorCode: ErrorCode) {
        // Only logs the code; the result backupContact acts on comes from response.
        getHistory().i(getTag(), "errorCode() - contact settings backup errorCode[$errorCode]")
    }

    override fun onInterrupted() {
        // not used
    }
    override fun response(resultCode: ResultCode) {
        // Stores the result code before releasing the wait in backupContact, which then reads it.
        setBroadcastResultCode(resultCode)
        latch.countDown()
    }
    override fun pingResponse() {
        // not used
    }

    companion object {
        private const val CONTACTS_URI = "content://com.android.contacts/contacts"
        private const val AS_VACRD_URI = "content://com.android.contacts/contacts/as_vcard"
        /**
         * Limits the query to contacts whose link_accounts equals the _id of the account row
         * returned by the subquery.
         */
        private const val CONTACTS_SELECTION =
            "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")"
        private const val CONTACT_SETTINGS_SESSION_KEY = "1234"
    }
}
