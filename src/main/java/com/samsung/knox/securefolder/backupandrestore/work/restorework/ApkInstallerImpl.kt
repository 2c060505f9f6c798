/*
 * Installs a base APK and its splits through one PackageInstaller session and blocks the caller
 * until the result broadcast arrives or a timeout passes. execute stores the package name, builds
 * session params, streams each file into the session, registers the receiver and commits with a
 * PendingIntent whose action matches the receiver's filter. The receiver calls success or failure
 * here; each forwards to ApkInstallerListener, unregisters the receiver and counts down the latch
 * that waitResponse blocks on. The latch and packageName belong to the instance, so one install
 * runs at a time.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backupandrestore.util.UpdateOwnerChecker
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.addInstallFlags
import com.samsung.knox.securefolder.common.ext.setInstallPackageName

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ApkInstallerImpl(private val listener: ApkInstallerListener)
    : ApkInstaller, ApkInstallBroadcastListener, KoinComponent {

    private val context by inject<Context>()
    private val history by inject<History>(named("backupRestoreHistory"))
    private val updateOwnerChecker by inject<UpdateOwnerChecker>()
    /**
     * Count of one, released by the first success, failure or timeout report; replaced at each
     * execute.
     */
    private var latch = CountDownLatch(1)
    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val tag = "ApkInstallerImpl"
    /**
     * Set by execute and read by setInstallerPackageName and by every listener report.
     */
    private var packageName = ""

    /**
     * Seconds to wait for the result broadcast, resolved on first use.
     */
    private val waitingTime by lazy {
        getKoin().get<BackupRestoreTimeout>().getApkInstallWaitingTime()
    }

    /**
     * A single receiver instance is registered before each commit and unregistered when a result,
     * timeout or commit error is handled.
     */
    private val broadcastReceiver by lazy {
        ApkInstallBroadcastReceiver(listener = this)
    }

    override fun execute(baseApk: File, splitApks: Array<File>, packageName: String) {
        history.d(tag, "execute() - packageName[$packageName], baseApk.name[${baseApk.name}], " +
                "splitApks.size[${splitApks.size}]")
        initLatch()
        // Must be set before createSessionParams, because setInstallerPackageName looks up the
        // installer by this name.
        this.packageName = packageName
        val params = createSessionParams()
        // A false result means a failure was already reported to the listener and no broadcast is
        // expected, so the call returns without blocking.
        if (installSplitApks(params, mergeApkList(baseApk, splitApks))) {
            waitResponse()
        } else {
            history.d(tag, "execute() - no need to wait response.")
        }
    }

    private fun initLatch() {
        // A counted-down latch cannot be reset; without a new one, a second execute would return
        // from waitResponse at once.
        latch = CountDownLatch(1)
    }

    override fun success() {
        // The count goes down last, so the next execute cannot change packageName or the receiver
        // before this result is reported, and in finally, so waitResponse is released even if the
        // listener call throws.
        try {
            listener.success(this.packageName)
            unRegisterReceiver()
            history.d(tag, "success() - packageName[$packageName])")
        } finally {
            latch.countDown()
        }
    }

    override fun failure(errorCode: Int) {
        try {
            // Reports the failure and unregisters the receiver before the latch is released, the
            // same order as success.
            installFail(errorCode)
            history.e(
                tag,
                "failure() - errorCode[$errorCode], packageName[$packageName])"
            )
        } finally {
            latch.countDown()
        }
    }

    private fun installFail(errorCode: Int) {
        listener.failure(errorCode, packageName)
        unRegisterReceiver()
    }

    private fun waitResponse() {
        try {
            history.d(tag, "Starting to wait")
            // await returns false only when waitingTime elapses without a countDown.
            if (!latch.await(waitingTime, TimeUnit.SECONDS)) {
                // Handle timeout: The wait timed out before the operation completed
                timeOut()
            }
        } catch (e: InterruptedException) {
            // An interrupt ends the wait and is reported as a failure; the interrupt status is
            // restored.
            e.printStackTrace()
            installFail(PackageInstaller.STATUS_FAILURE)
            Thread.currentThread().interrupt()
        }
    }

    private fun timeOut() {
        history.e(tag, "timeout occurred")
        installFail(0)
    }

    private fun mergeApkList(baseApk: File, splitApks: Array<File>): List<File> {
        // The base APK comes first, then the splits in array order; one base and two splits give a
        // list of three files, written in that order.
        return mutableListOf(baseApk).apply { addAll(splitApks) }
    }

    @Synchronized
    private fun registerReceiver() {
        context.registerReceiver(
            broadcastReceiver,
            IntentFilter("com.samsung.knox.securefolder.backuprestore.action.INSTALLER_CALLBACK"),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    @Synchronized
    private fun unRegisterReceiver() {
        context.unregisterReceiver(broadcastReceiver)
    }

    private fun createSessionParams(): PackageInstaller.SessionParams {
        history.d(tag, "createSessionParams()")
        return PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
            // If the flag extension throws, the error is logged and the session goes ahead without
            // those flags.
            addInstallFlags(this)
            setInstallerPackageName(this)
        }
    }

    private fun addInstallFlags(sessionParams: PackageInstaller.SessionParams) {
        try {
            sessionParams.addInstallFlags()
        } catch (e: Exception) {
            history.e(tag, "addInstallFlags() - Exception[${e.message}]")
        }
    }

    private fun setInstallerPackageName(sessionParams: PackageInstaller.SessionParams) {
        try {
            val installerPackageName = updateOwnerChecker.getInstallerPackageName(packageName)
            // An empty name leaves the session params without an installer package name.
            if (installerPackageName.isEmpty()) {
                return
            }
            sessionParams.setInstallPackageName(installerPackageName)
        } catch (e: Exception) {
            history.e(tag, "setInstallerPackageName() - Exception[${e.message}]")
        }
    }

    private fun installSplitApks(sessionParams: PackageInstaller.SessionParams,
                                 apkFiles: List<File>) : Boolean {
        try {
            history.d(tag, "installSplitApks() - starts!")
            val packageInstaller: PackageInstaller =
                context.packageManager.packageInstaller

            val sessionId = packageInstaller.createSession(sessionParams)

            val session: PackageInstaller.Session = packageInstaller.openSession(sessionId)
            // use closes the session on every exit, including both returns and thrown exceptions.
            session.use { session ->
                // Write APK from file to the session
                apkFiles.forEach { apkFile: File ->
                    fileUtil.openFileInputStream(
                        apkFile).use { apkFileStream ->
                            if (!writeSessionAndSyncFile(session, apkFile, apkFileStream)) {
                                // This returns from installSplitApks, so commit is skipped; the
                                // session is abandoned and use closes it.
                                session.abandon()
                                return false
                            }
                        }
                }
                // The receiver is registered before commit so that it is already listening when
                // the status broadcast is sent.
                registerReceiver()
                try {
                    session.commit(buildPendingIntent(sessionId).intentSender)
                } catch (e: Exception) {
                    // Keeps register and unregister paired when commit fails; the rethrown error
                    // is reported by the outer catch.
                    unRegisterReceiver()
                    throw e
                }
                return true
            }
        } catch (e: Exception) {
            history.e(tag, "ApkInstaller - execute : ${e.message}")
            // Reports directly rather than through installFail, because at this point the receiver
            // is either not registered or already unregistered.
            listener.failure(PackageInstaller.STATUS_FAILURE, packageName)
        }
        return false
    }

    private fun writeSessionAndSyncFile(session: PackageInstaller.Session,
                                        apkFile: File, apkFileInput: FileInputStream) : Boolean {
        history.w(tag, "writeSessionAndSyncFile() - apkFile name[${apkFile.name}]")
        try {
            // Each file becomes a session entry named after the file, written from offset 0 with
            // the file's full length.
            session.openWrite(apkFile.name, 0, apkFile.length()
            ).use { sessionStream ->
                fileUtil.writeFile(65536, apkFileInput, sessionStream)
                // Flushes the written bytes to storage before the stream closes and the session is
                // committed.
                session.fsync(sessionStream)
            }
            return true
        } catch (e: IOException) {
            history.e(tag, "IOException occurred while writing session: ${e.message}")
            listener.failure(PackageInstaller.STATUS_FAILURE_STORAGE, packageName)
            return false
        }
    }

    private fun buildPendingIntent(sessionId: Int): PendingIntent {
        val intent = get<Intent>()
        // The action and package match the receiver's filter, so the status broadcast reaches only
        // this app's receiver.
        intent.action = "com.samsung.knox.securefolder.backuprestore.action.INSTALLER_CALLBACK"
        intent.setPackage(context.packageName)
        // The session id as request code gives each session its own PendingIntent; FLAG_MUTABLE
        // lets the installer add the status extras that the receiver reads.
        return PendingIntent.getBroadcast(
            context,
            sessionId,
            intent,
            PendingIntent.FLAG_MUTABLE
        )
    }
}
