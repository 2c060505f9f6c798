/*
 * Restores contacts from a vCard backup and then contact settings from a settings file, handing
 * both jobs to the contacts app. startRestore runs restoreContacts first: it turns the vCard path
 * into a URI, starts the contacts import activity (trying com.android.contacts when the first
 * target does not resolve) and then waits for up to the configured time. restoreContactSettings
 * then copies the settings file into a path under the contacts package, broadcasts a restore
 * request and waits on a new latch. The latch is released when response or errorCode counts it
 * down, or when the timeout passes. The latch field is shared by both waits and by those
 * callbacks.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.common.util.KeyGuard
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Contact restore implementation class.
 *
 * @param contactFilePath A file path of contacts backup file
 * @param contactSettingFilePath A file path of contacts settings backup file
 */
class ContactRestoreWorkImpl(
    private val contactFilePath: String,
    private val contactSettingFilePath: String
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, RestoreWork {
    private val keyGuard: KeyGuard by inject()
    /**
     * The receiver is created with this instance and the response action as parameters;
     * registerReceiver pairs it with a filter for that same action.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(
            this@ContactRestoreWorkImpl,
            "com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS"
        )
    }
    /**
     * Resolved lazily on first use, which happens in the init block, so the contacts package is
     * looked up once per instance.
     */
    private val contactPackageName: String by lazy {
        get<ContactNameUtil>().contactPackageName
    }

    /**
     * A new latch is created before each wait because a CountDownLatch cannot be reset after it
     * reaches zero; the callbacks count down whichever latch is current.
     */
    private var latch = CountDownLatch(1)

    init {
        // Broadcast receiver related initialization must be called before sendBroadcast
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_RESTORE_CONTACT_SETTINGS"
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        // Setting packageName to the contacts package makes the import intent, the settings
        // destination path and the log lines all point at that package.
        packageName = contactPackageName
    }

    /**
     * Per-item failures are not tracked here; the settings outcome is only stored in
     * broadcastResultCode by response.
     */
    override fun getFailedItems(): List<String> = emptyList()

    /**
     * Contacts are restored before settings, and latch.await in waitContactRestore blocks the
     * calling thread even though this method is suspending.
     */
    override suspend fun startRestore() {
        history.d(tag, "start contact restore!")

        loggingLockedState()

        restoreContacts()
        restoreContactSettings()
    }

    private fun loggingLockedState() {
        // This check only logs; a locked state does not stop the restore.
        if (keyGuard.isLocked(userHandleWrapper.semGetMyUserId())) {
            history.d(tag, "Secure folder has gone into locked state.")
        }
    }

    private fun restoreContactSettings() {
        // A result of 1 means there is no settings file or the copy failed, and in that case no
        // request is broadcast.
        if (moveSettingFileToContacts() == 1) {
            return
        }

        // A fresh latch keeps a countdown from an earlier wait from releasing this one.
        latch = CountDownLatch(1)
        registerReceiver()
        sendRestoreRequestBroadcast()
        waitResponse(latch, timeout.getContactDefaultTimeout())
        // The receiver is unregistered once waitResponse returns, whether a reply arrived or not.
        unregisterReceiver(broadcastReceiver)
    }

    private fun restoreContacts() {
        // An empty path skips only the vCard import; restoreContactSettings still runs afterwards.
        if (contactFilePath.isEmpty()) {
            history.w(tag, "restoreContacts() - contactFilePath is empty!")
            return
        }

        history.w(tag, "restoreContacts() - contactFilePath[$contactFilePath]")

        // If no URI can be made for the file, the import activity is not started and no wait
        // happens.
        val fileUri = backupRestoreFileUtil.getUriForFile(contactFilePath) ?: run {
            history.w(tag, "restoreContacts() - fileUri is null!")
            return
        }

        val contactIntent = buildContactActivityIntent(fileUri)

        startContactActivity(contactIntent)
        waitContactRestore()
    }

    private fun startContactActivity(contactIntent: Intent) {
        // com.android.contacts are applied to some servers.
        if (context.packageManager.resolveActivity(
                contactIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        ) {
            startActivity(contactIntent)
        } else {
            retryWithAospContacts(contactIntent)
        }
    }

    /**
     * Waits for the contact restore up to the configured wait time.
     */
    private fun waitContactRestore() {
        latch = CountDownLatch(1)
        try {
            history.d(tag, "waitContactRestore() - Waiting for contact restore.....")
            // Waits up to getContactRestoreWaitTime() seconds. An interrupt only prints a stack
            // trace, and the method still returns normally.
            latch.await(timeout.getContactRestoreWaitTime().toLong(), TimeUnit.SECONDS)
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }

        history.d(tag, "waitContactRestore() - finish")
    }

    private fun moveSettingFileToContacts(): Int {
        if (contactSettingFilePath.isEmpty()) {
            history.d(tag, "moveSettingFileToContacts() - setting file path is empty!")
            return 1
        }

        if (!existSettingsFile()) {
            history.e(tag, "moveSettingFileToContacts() - setting file is not exist!")
            return 1
        }

        // String.replace swaps every occurrence of this app's package name for the contacts
        // package name. For example, /data/<this app>/cache/meta_data.txt becomes /data/<contacts
        // pkg>/cache/meta_data.txt.
        val destinationPath = contactSettingFilePath
            .replace(context.packageName, packageName)
        val result = backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(
            contactSettingFilePath, destinationPath
        )
        if (result == 1) {
            history.e(
                tag,
                "moveSettingFileToContacts() - deleteAndCopyFilesWithinSecureFolder() is fail!,"
                        + " contactSettingFilePath[$contactSettingFilePath]"
            )
        }
        // broadcastPath becomes the destination's parent directory, for example /a/b/meta_data.txt
        // gives /a/b. It is set even when the copy reported 1.
        broadcastPath = destinationPath.substring(
            0,
            destinationPath.lastIndexOf(File.separator)
        )

        return result
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS")
        // Only a sender that holds the contact settings permission can deliver the response to
        // this receiver.
        registerReceiver(
            broadcastReceiver, filter,
            "com.sec.android.app.contact.permission.CONTACT_SETTINGS"
        )
    }

    /**
     * In some of servers AOSP contacts are applied.
     * In this case, samsung contacts package name is com.android.contacts.
     */
    private fun retryWithAospContacts(contactIntent: Intent) {
        // The same intent object is retargeted in place, so its data, flags and noPreview extra
        // are kept.
        contactIntent.component = ComponentName(
            "com.android.contacts",
            "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"
        )
        if (context.packageManager.resolveActivity(
                contactIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        ) {
            context.startActivity(contactIntent)
            history.d(
                tag, "startActivity | " +
                        "package: com.android.contacts, " +
                        "activity: com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"
            )
        } else {
            // If neither target resolves, nothing is imported and no error result is recorded, but
            // restoreContacts still waits afterwards.
            history.d(tag, "nothing to start")
        }
    }

    private fun startActivity(contactIntent: Intent) {
        context.startActivity(contactIntent)
        history.w(
            tag, "startActivity | " +
                    "package: $packageName, " +
                    "activity: com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"
        )
    }

    private fun existSettingsFile(): Boolean {
        // The File instance comes from Koin, with the settings path passed as its parameter.
        val meta = get<File> { parametersOf(contactSettingFilePath) }

        return meta.exists()
    }

    /**
     * Builds an intent that views the vCard URI with the MIME type reported by the content
     * resolver. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
     * context. The read URI grant lets the contacts app open the file.
     */
    private fun buildContactActivityIntent(fileUri: Uri): Intent =
        get<Intent>().apply {
            action = Intent.ACTION_VIEW
            component = ComponentName(
                packageName,
                "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"
            )
            setPackage(packageName)
            setDataAndType(fileUri, context.contentResolver.getType(fileUri))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_FROM_BACKGROUND)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra("noPreview", true)
        }

    /**
     * Receives an error response of the contact settings restore.
     *
     * @param errorCode Contact restore error code
     */
    override fun errorCode(errorCode: ErrorCode) {
        // Counting down before logging releases the settings wait even on error;
        // broadcastResultCode is left unchanged in this case.
        latch.countDown()
        history.e(
            tag, "errorCode() - contact settings restore errorCode[$errorCode]"
        )
    }

    override fun onInterrupted() {
        history.w(tag, "onInterrupted()")
    }

    override fun pingResponse() {
        history.i(tag, "pingResponse()")
    }

    /**
     * Receives a response of the contact settings restore.
     *
     * @param resultCode Contact restore result code
     */
    override fun response(resultCode: ResultCode) {
        // Releases the settings wait and stores the result code in broadcastResultCode.
        latch.countDown()
        broadcastResultCode = resultCode
        history.i(
            tag, "response() - contact settings restore resultCode[${resultCode}]"
        )
    }
}
