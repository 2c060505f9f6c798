/*
 * Restores contacts in two phases that run one after the other, and the second runs even when the
 * first is skipped. First it hands a vCard file to the contacts app's import activity and blocks
 * until the latch is counted down or a timeout expires. Then it copies the settings file into the
 * contacts package's path, broadcasts a restore request and waits for a response broadcast. The
 * latch is shared: each phase replaces it before waiting, and the errorCode and response callbacks
 * count down whichever latch is current at that moment.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import com.samsung.knox.securefolder.backuprestore.BackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.rcpcomponents.move.activity.KeyGuard
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContactRestoreWorkImpl(
    private val contactFilePath: String,
    private val contactSettingFilePath: String
) : BackupRestoreBaseWork(), BackupRestoreBroadcastReceiverListener, RestoreWork {
    /**
     * Fills the base-class broadcast fields for the settings request and sets packageName to the
     * contacts app, which later serves as the intent's package and as the replacement text in the
     * settings path.
     */
    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_RESTORE_CONTACT_SETTINGS"
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = PackageNames().PACKAGE_CONTACTS
    }

    private val keyGuard: KeyGuard by inject()
    /**
     * The receiver is injected with this instance and the response action as parameters; it is
     * registered only during the settings phase.
     */
    private val broadcastReceiver: BackupRestoreBroadcastReceiver by inject { parametersOf(this, "com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS") }
    /**
     * Never reused after reaching zero: CountDownLatch cannot be reset, so each wait assigns a new
     * one.
     */
    private var latch: CountDownLatch = CountDownLatch(1)

    override suspend fun startRestore() {
        history.d(tag, "start contact restore!")
        loggingLockedState()

        // Contacts are restored before settings, so the settings phase starts only after the
        // import wait has ended.
        restoreContacts()
        restoreContactSettings()
    }

    private fun loggingLockedState() {
        if (keyGuard.isLocked(userHandleWrapper.semGetMyUserId())) {
            history.d(tag, "Secure folder has gone into locked state.")
        }
    }

    private fun restoreContacts() {
        if (contactFilePath.isEmpty()) {
            history.w(tag, "restoreContacts() - contactFilePath is empty!")
            return
        }

        history.d(tag, "restoreContacts() - contactFilePath[$contactFilePath]")

        val fileUri: Uri? = backupRestoreFileUtil.getUriForFile(contactFilePath)
        // A null URI skips both the activity launch and the wait.
        if (fileUri == null) {
            history.w(tag, "restoreContacts() - fileUri is null!")
            return
        }

        startContactActivity(buildContactActivityIntent(fileUri))
        waitContactRestore()
    }

    private fun buildContactActivityIntent(fileUri: Uri): Intent {
        return inject<Intent>().value.apply {
            action = Intent.ACTION_VIEW
            component = ComponentName(packageName, "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity")
            setPackage(packageName)
            // The MIME type comes from the content resolver and may be null, in which case only
            // the data URI is set.
            setDataAndType(fileUri, context.contentResolver.getType(fileUri))
            // NEW_TASK is needed because the activity is started from a non-activity context;
            // CLEAR_TASK replaces any existing task of the importer.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_FROM_BACKGROUND)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra("noPreview", true)
        }
    }

    private fun startContactActivity(contactIntent: Intent) {
        // MATCH_DEFAULT_ONLY only considers activities that accept CATEGORY_DEFAULT, the same set
        // that startActivity would reach.
        val resolvedActivity = context.packageManager.resolveActivity(contactIntent, PackageManager.MATCH_DEFAULT_ONLY)

        if (resolvedActivity != null) {
            startActivity(contactIntent)
        } else {
            retryWithAospContacts(contactIntent)
        }
    }

    private fun startActivity(contactIntent: Intent) {
        context.startActivity(contactIntent)
        history.d(tag, "startActivity | package: $packageName, activity: com.samsung.android.contacts.legacy.vcard.ImportVCardActivity")
    }

    private fun retryWithAospContacts(contactIntent: Intent) {
        // Keeps the same activity class name but switches the component's package.
        contactIntent.component = ComponentName("com.android.contacts", "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity")
        if (context.packageManager.resolveActivity(contactIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(contactIntent)
            history.d(tag, "startActivity | package: com.android.contacts, activity: com.samsung.android.contacts.legacy.vcard.ImportVCardActivity")
        } else {
            history.d(tag, "nothing to start")
        }
    }

    private fun waitContactRestore() {
        // A fresh latch is needed because the earlier one may already be at zero, which would make
        // await return at once.
        latch = CountDownLatch(1)

        try {
            history.d(tag, "waitContactRestore() - Waiting for contact restore.....")
            // The boolean result is ignored, so a timeout and a countdown lead to the same path.
            latch.await(timeout.contactRestoreWaitTime.toLong(), TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // The interrupt is logged and swallowed, and restore carries on to the settings phase.
            e.printStackTrace()
        }

        history.d(tag, "waitContactRestore() - finish")
    }

    private fun restoreContactSettings() {
        val file = moveSettingFileToContacts()
        // 1 means either nothing to restore or a failed copy; in both cases no broadcast is sent.
        if (file == 1) {
            return
        }

        latch = CountDownLatch(1)

        // The receiver is registered before the request is sent so that a fast response is not
        // lost, and it is unregistered after the wait whatever the outcome.
        registerReceiver()
        sendRestoreRequestBroadcast()
        waitResponse(latch, timeout.contactDefaultTimeout)
        unregisterReceiver(broadcastReceiver)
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

        val contactSourcePackage = context.packageName
        val contactDestinationPackage = packageName

        // Swaps every occurrence of this app's package name for the contacts package; for example,
        // "/d/com.src/f/s.bk" with source "com.src" and target "com.dst" becomes
        // "/d/com.dst/f/s.bk".
        val destination = contactSettingFilePath.replace(contactSourcePackage, contactDestinationPackage)
        val file = backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(contactSettingFilePath, destination)

        // Only logs on failure: broadcastPath is still set below, and the 1 is returned to the
        // caller.
        if (file == 1) {
            history.e(tag, "moveSettingFileToContacts() - deleteAndCopyFilesWithinSecureFolder() is fail!, contactSettingFilePath[$contactSettingFilePath]")
        }

        // Takes the parent directory, so "/d/com.dst/f/s.bk" gives "/d/com.dst/f"; the destination
        // must contain a separator, or substring receives -1.
        val fileName: String =
            destination.substring(0, destination.lastIndexOf(File.separator))
        broadcastPath = fileName

        return file
    }

    /**
     * The File is obtained from Koin with the path as its parameter rather than constructed
     * directly.
     */
    private fun existSettingsFile() = inject<File> { parametersOf(contactSettingFilePath) }.value.exists()

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS")

        // Only broadcasts from senders that hold this permission reach the receiver.
        registerReceiver(broadcastReceiver, filter, "com.sec.android.app.contact.permission.CONTACT_SETTINGS")
    }

    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    override fun onInterrupted() {
        history.w(tag, "onInterrupted()")
    }

    override fun errorCode(errorCode: ErrorCode) {
        // Counts down before logging, which releases the settings wait early on error;
        // broadcastResultCode is left unchanged.
        latch.countDown()
        history.e(tag, "errorCode() - contact settings restore errorCode[$errorCode]")
    }

    override fun response(resultCode: ResultCode) {
        // Releases whichever wait is currently pending, and the result code is stored for the base
        // class.
        latch.countDown()
        broadcastResultCode = resultCode
        history.i(tag, "response() - contact settings restore resultCode[$resultCode]")
    }

    override fun pingResponse() {
        history.i(tag, "pingResponse()")
    }
}
