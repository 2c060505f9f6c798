/*
 * Backs up contacts in two parts and reports the outcome through the callback. The first part gets
 * the contacts app's settings by sending a permission-protected request broadcast, then waits on a
 * one-shot latch until response() records the result code or the contact timeout passes; on OK it
 * moves meta_data.txt into the backup path. The second part queries the contacts provider and
 * writes each matching contact's vCard into a single file. Both file paths are kept in fields and
 * read by createBackupResult after both parts have run.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactBackupWork(
    private val callback: BackupWorkCallback
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, BackupWork {

    /**
     * The count is one, so after response() counts it down the latch stays open and only the first
     * response is waited for.
     */
    private val latch = CountDownLatch(1)
    /**
     * The receiver is given this object as its listener and the response action, so its results
     * reach response() and errorCode() here.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS")
    }
    private var settingsBackupFilePath: String = ""
    private var contactsBackupFilePath: String = ""
    private val contactPackageName: String by lazy {
        get<ContactNameUtil>().contactPackageName
    }

    /**
     * These base-class fields set up the request broadcast; reading packageName here resolves the
     * lazy contactPackageName when the object is constructed.
     */
    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_BACKUP_CONTACT_SETTINGS"
        broadcastPath = backupRestorePath.contactSettingsBackupCachePath
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = contactPackageName
    }

    override suspend fun startBackup(path: String): Boolean {
        history.d(tag, "backupContact starts")
        backupRestoreFileUtil.createDirectory(path)
        val settingsBackup = backupContactSettings(path)
        val itemsBackup = backupContactItems(path)
        // Both parts run before this check, so a failed settings step still produces a contacts
        // file; onSuccess is called only when both return true.
        val isSuccess = if (settingsBackup && itemsBackup) success() else error()
        history.d(tag, "startBackup : isSuccess($isSuccess)")
        return isSuccess
    }

    private fun backupContactSettings(path: String): Boolean {
        history.d(tag, "backupContactSettings start")
        // The broadcast path is the directory in which the contacts app leaves meta_data.txt for
        // the move step.
        val contactsPackagePath = this.broadcastPath
        registerReceiver()
        sendBackupRequestBroadcast()
        waitResponse(latch, timeout.getContactDefaultTimeout())
        // The receiver is unregistered once waitResponse returns, whether or not a response came
        // in.
        unregisterReceiver(broadcastReceiver)
        return handleBroadcastResult(path, contactsPackagePath)
    }

    private fun handleBroadcastResult(path: String, contactsPackagePath: String): Boolean {
        // Any result code other than ResultCode.OK is logged as a timeout and fails the settings
        // part.
        return if (this.broadcastResultCode == ResultCode.OK) {
            moveBackupFileToPath(path, contactsPackagePath)
        } else {
            history.e(tag, "backupContactSettings timeout")
            false
        }
    }

    private fun moveBackupFileToPath(path: String, contactsPackagePath: String): Boolean {
        // Paths are joined without a separator, so the caller's path must end with one, e.g.
        // "/x/backup/" gives "/x/backup/meta_data.txt".
        val baseDir = path + "meta_data.txt"
        settingsBackupFilePath = baseDir
        val copyFile = backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(
            contactsPackagePath + "meta_data.txt",
            settingsBackupFilePath
        )
        // Only a mover result of 0 counts as success.
        val isSuccess = copyFile == 0
        history.d(tag, "backupContactSettings success. copyFile: $copyFile settingsBackupFilePath: $settingsBackupFilePath")
        return isSuccess
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS")
        registerReceiver(broadcastReceiver, filter, "com.samsung.knox.bnr.permission.ACCESS")
    }

    private fun backupContactItems(path: String): Boolean {
        try {
            contactsBackupFilePath = path + "contactbackup.vcf"
            // Only contacts linked to the account named in the selection are backed up, and only
            // their lookup keys are read.
            val contactCursor = this.context.contentResolver.query(
                Uri.parse("content://com.android.contacts/contacts"),
                arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
                null,
                null
            )
            // With no matching contacts, a dummy file is written and its path is recorded instead,
            // so the result still names a data file and this part succeeds.
            if (contactCursor == null || contactCursor.count <= 0) {
                contactsBackupFilePath = path + "dummycontactbackup.vcf"
                writeContactDummyFile(contactsBackupFilePath)
                history.d(tag, "backupContact: No Contacts in this device. filePath: $contactsBackupFilePath")
                contactCursor?.close()
                return true
            }
            // Both the cursor and the stream are closed by use; the stream is opened with append
            // false, so an earlier file is overwritten and then each contact's vCard is written
            // after the previous one.
            contactCursor.use { cursor ->
                backupRestoreFileUtil.openFileOutputStream(contactsBackupFilePath, false).use { fos ->
                    while (cursor.moveToNext()) {
                        writeCursorToFile(cursor, fos)
                    }
                    history.i(tag, "contacts count : ${cursor.count}. contactsBackupFilePath: $contactsBackupFilePath")
                }
                history.d(tag, "backupContact ends")
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            history.e(tag, "Exception occurred while backupContact: " + e.message)
            return false
        }
    }

    private fun writeContactDummyFile(path: String) {
        backupRestoreFileUtil.writeDummyFile(path)
    }

    private fun writeCursorToFile(cursor: Cursor, fileOutputStream: FileOutputStream) {
        try {
            // The lookup key is the only projected column; it is appended to the as_vcard URI to
            // fetch that contact as a vCard.
            val lookupKey =
                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
            val uri = Uri.withAppendedPath(
                Uri.parse("content://com.android.contacts/contacts/as_vcard"), lookupKey
            )
            val assetFileDescriptor =
                this.context.contentResolver.openAssetFileDescriptor(uri, "r")
            // Because use is inline, this return leaves writeCursorToFile, so the contact is
            // skipped and the loop moves on to the next row.
            assetFileDescriptor.use { descriptor ->
                if (descriptor == null) {
                    history.e(tag, "as_vcard provider recently crashed")
                    return
                }
                descriptor.createInputStream()
                    .use { inputStream ->
                        backupRestoreFileUtil.writeFile(
                            16000,
                            inputStream,
                            fileOutputStream
                        )
                    }
            }
        } catch (e: IOException) {
            // The IOException is only logged, so one unreadable contact is skipped without failing
            // backupContactItems.
            history.e(tag, "IOException occurred while writeCursorToFile() : " + e.message)
        }
    }

    override fun errorCode(errorCode: ErrorCode) {
        // An error code is only logged; it does not count down the latch, so the wait goes on
        // until a response or the timeout.
        history.i(tag, "errorCode() - contact settings backup errorCode[$errorCode]")
    }

    override fun response(resultCode: ResultCode) {
        // Stores the result code before waking the thread waiting in backupContactSettings,
        // which then reads it.
        this.broadcastResultCode = resultCode
        latch.countDown()
    }

    override fun onInterrupted() {
        // nothing to do
    }

    override fun pingResponse() {
        // nothing to do
    }

    private fun success(): Boolean {
        // The result carries the two paths recorded during the backup steps.
        callback.onSuccess(createBackupResult())
        return true
    }

    private fun error(): Boolean {
        callback.onError()
        return false
    }

    private fun createBackupResult(): BackupResult {
        return BackupResult(
            dataFilePaths = listOf(contactsBackupFilePath),
            settingsFilePath = settingsBackupFilePath
        )
    }

    companion object
}
