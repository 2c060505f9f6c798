/*
 * Installs one app from a base apk plus its split apks by writing every file into a single
 * PackageInstaller session, committing it, and blocking the caller until a broadcast reports the
 * result or the wait times out. The result is delivered twice: to the ApkInstallerListener for the
 * caller, and through the success and failure callbacks that release the latch. The receiver is
 * registered just before commit and unregistered on every reported outcome. Calls to execute must
 * not overlap, because the latch and package name are per-instance state.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Build
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Installs a base apk together with its split apks through [PackageInstaller]
 * and waits for the installer callback broadcast.
 */
class ApkInstallerImpl(private val listener: ApkInstallerListener) : ApkInstaller, ApkInstallBroadcastListener,
    KoinComponent {
    private val tag = ApkInstallerImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * A new latch is created for each execute call. Only success or failure counts it down, and
     * waitResponse blocks on it.
     */
    private var latch = CountDownLatch(1)
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val broadcastReceiver by lazy { ApkInstallBroadcastReceiver(this) }
    /**
     * Kept so that the broadcast callbacks, which carry no package name, can report which app the
     * result belongs to.
     */
    private var packageName = EMPTY_PACKAGE_NAME
    /**
     * Measured in seconds, as waitResponse shows. It is read lazily on the first wait.
     */
    private val waitingTime: Long by lazy {
        get<BackupRestoreTimeout>().apkInstallWaitingTime
    }

    companion object {
        private const val EMPTY_PACKAGE_NAME = ""
        private const val TIME_OUT = 0
        private const val INTERNAL_ERROR = 1
        private const val ERROR_COPY_FILE = 6
    }

    /**
     * The latch is reset before anything is registered, so a callback for this install counts down
     * the new latch. The method waits only when the commit went through, because every other path
     * has already reported its failure.
     */
    override fun execute(baseApk: File, splitApks: Array<File>, packageName: String) {
        history.d(
            tag,
            "execute() - packageName[$packageName], baseApk.name[${baseApk.name}], splitApks.size[${splitApks.size}]"
        )
        initLatch()
        this.packageName = packageName
        if (installSplitApks(createSessionParams(), mergeApkList(baseApk, splitApks))) {
            waitResponse()
        } else {
            history.d(tag, "execute() - no need to wait response.")
        }
    }

    private fun initLatch() {
        latch = CountDownLatch(1)
    }

    /**
     * When await returns false, the time ran out and TIME_OUT is reported. An interrupt reports
     * INTERNAL_ERROR and sets the thread's interrupt flag again so callers can still see it.
     */
    private fun waitResponse() {
        try {
            history.d(tag, "Starting to wait")
            if (latch.await(waitingTime, TimeUnit.SECONDS).not()) {
                timeOut()
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
            installFail(ApkInstallerImpl.INTERNAL_ERROR)
            Thread.currentThread().interrupt()
        }
    }

    private fun timeOut() {
        history.e(tag, "timeout occurred")
        installFail(ApkInstallerImpl.TIME_OUT)
    }

    private fun installFail(errorCode: Int) {
        listener.failure(errorCode, packageName)
        unRegisterReceiver()
    }

    /**
     * Returns true only after every file is written and the commit is issued. For a base apk with
     * two splits, three entries are written in list order. A false result means the listener has
     * already been told why: ERROR_COPY_FILE for a write failure, INTERNAL_ERROR for any other
     * exception.
     */
    private fun installSplitApks(params: PackageInstaller.SessionParams, apkFiles: List<File>): Boolean {
        history.d(tag, "installSplitApks() - starts!")
        val packageInstaller = context.packageManager.packageInstaller
        return try {
            val sessionId = packageInstaller.createSession(params)
            packageInstaller.openSession(sessionId).use { session ->
                apkFiles.forEach { file ->
                    val isWriteSuccess = fileUtil.openFileInputStream(file).use { stream ->
                        writeSessionAndSyncFile(session, file, stream)
                    }

                    if (!isWriteSuccess) {
                        // Abandons the session without committing; the write failure was already
                        // reported.
                        session.abandon()
                        return@use false
                    }
                }
                // The receiver is registered before commit so an early result broadcast is not
                // missed.
                registerReceiver()
                try {
                    session.commit(buildPendingIntent(sessionId).intentSender)
                } catch (e: Exception) {
                    // The receiver is dropped before the exception is rethrown, and the outer
                    // catch then reports INTERNAL_ERROR.
                    unRegisterReceiver()
                    throw e
                }
                true
            }
        } catch (e: Exception) {
            history.e(tag, "ApkInstaller - execute : ${e.message}")
            listener.failure(ApkInstallerImpl.INTERNAL_ERROR, packageName)
            false
        }
    }

    @Synchronized
    private fun registerReceiver() {
        context.registerReceiver(
            broadcastReceiver,
            IntentFilter(
                "com.samsung.knox.securefolder.backuprestore.action" + ".INSTALLER_CALLBACK"
            )
        )
    }

    /**
     * The session id serves as the request code, so each session gets its own PendingIntent. From
     * Android 12 on, a mutability flag is required, and FLAG_MUTABLE lets the installer add its
     * result extras to the broadcast.
     */
    private fun buildPendingIntent(sessionId: Int): PendingIntent {
        val intent = get<Intent>().apply {
            action = "com.samsung.knox.securefolder.backuprestore.action.INSTALLER_CALLBACK"
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                sessionId,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(context, sessionId, intent, 0)
        }

    }

    /**
     * Streams the apk into a session entry named after the file, sized to its length, and syncs it
     * to disk. An IOException is reported as ERROR_COPY_FILE, and false is returned so the caller
     * abandons the session.
     */
    private fun writeSessionAndSyncFile(
        session: PackageInstaller.Session,
        apkFile: File,
        apkFileInput: FileInputStream
    ): Boolean {
        history.d(tag, "writeSessionAndSyncFile() - apkFile name[${apkFile.name}]")

        try {
            session.openWrite(apkFile.name, 0, apkFile.length()).use { sessionOut ->
                fileUtil.writeFile(65536, apkFileInput, sessionOut)
                session.fsync(sessionOut)
            }
            return true
        } catch (e: IOException) {
            history.e(tag, "IOException occurred while writing session: ${e.message}")
            listener.failure(ApkInstallerImpl.ERROR_COPY_FILE, packageName)
        }

        return false
    }

    // Merges a base Apk file with an array of split apks into a single list
    private fun mergeApkList(baseApk: File, splitApks: Array<File>): List<File> {
        // The base apk stays first, and the splits follow in array order.
        return mutableListOf(baseApk).apply {
            addAll(splitApks)
        }
    }

    /**
     * Builds full-install params limited to internal storage. Extra flags are ORed into the
     * existing ones through reflection. If any reflection step fails, it is logged and the params
     * are returned without the extra flags.
     */
    private fun createSessionParams(): PackageInstaller.SessionParams {
        history.d(tag, "createSessionParams()")
        val sessionParams = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        sessionParams.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
        try {
            // installFlags is hidden, so the extra install flags are set through reflection
            val installFlags = sessionParams::class.java.getDeclaredField("installFlags")
            installFlags.isAccessible = true
            val flags =
                installFlags.getInt(sessionParams) or 0x1000002
            installFlags.setInt(sessionParams, flags)
        } catch (e: NoSuchFieldException) {
            history.e(tag, "NoSuchFieldException occurred in createSessionParams")
            history.t(e)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred in createSessionParams")
            history.t(e)
        } catch (e: IllegalAccessException) {
            history.e(tag, "IllegalAccessException occurred in createSessionParams")
            history.t(e)
        }

        return sessionParams
    }

    /**
     * Reports and unregisters before counting down, so the listener already has the result when
     * execute returns.
     */
    override fun success() {
        listener.success(packageName)
        unRegisterReceiver()
        history.i(tag, "success() - packageName[$packageName])")
        // Releases waitResponse after the result is reported.
        latch.countDown()
    }

    /**
     * installFail reports the error and unregisters the receiver. Only then is the waiting thread
     * released.
     */
    override fun failure(errorCode: Int) {
        installFail(errorCode)
        history.e(tag, "failure() - errorCode[$errorCode], packageName[$packageName])")
        latch.countDown()
    }

    @Synchronized
    private fun unRegisterReceiver() {
        context.unregisterReceiver(broadcastReceiver)
    }
}
