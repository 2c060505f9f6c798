/*
 * Turns a PackageInstaller status broadcast into exactly one listener call, or none while the
 * installer waits for user action. It reads the status, message and package name extras and logs
 * them under a readable status name. Success goes to success(). Any other status goes to failure()
 * with that status, except a version-downgrade message, which counts as success.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver

class ApkInstallBroadcastReceiver (
    private val listener: ApkInstallBroadcastListener
) : AbstractBackgroundBroadcastReceiver("backupRestoreHistory") {


    override suspend fun onReceiveInternalTask(context: Context, intent: Intent)
    {
        history.d(tag, "onReceive [$intent]")
        // A broadcast with no status extra is treated as STATUS_FAILURE.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        val packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
        val logMessage = "PackageInstallerListener: ${getErrorMessage(status)}, message[$message], " +
                "packageName[$packageName]"
        when(status) {
            // No listener call is made here, so the waiting installer keeps waiting until another
            // status arrives or its timeout passes.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                history.w(tag, logMessage)
            }

            PackageInstaller.STATUS_SUCCESS -> {
                history.i(tag, logMessage)
                listener.success()
            }

            else -> {
                // A rejected version downgrade is reported as success
                if (isVersionDowngrade(message)) {
                    history.w(tag, logMessage)
                    listener.success()
                } else {
                    history.e(tag, logMessage)
                    listener.failure(status)
                }
            }
        }
    }

    /**
     * Maps the PackageInstaller status codes to their constant names for logging; for example, 5
     * gives "STATUS_FAILURE_CONFLICT" and 9 gives "Unknown error code[9]".
     */
    private fun getErrorMessage(resultCode: Int): String {
        return when (resultCode) {
            1 -> "STATUS_FAILURE"
            2 -> "STATUS_FAILURE_BLOCKED"
            3 -> "STATUS_FAILURE_ABORTED"
            4 -> "STATUS_FAILURE_INVALID"
            5 -> "STATUS_FAILURE_CONFLICT"
            6 -> "STATUS_FAILURE_STORAGE"
            7 -> "STATUS_FAILURE_INCOMPATIBLE"
            -1 -> "STATUS_PENDING_USER_ACTION"
            0 -> "STATUS_SUCCESS"
            else -> "Unknown error code[$resultCode]"
        }
    }

    private fun isVersionDowngrade(message: String?): Boolean {
        // A null or empty message is never a downgrade; otherwise the match is case-sensitive.
        return if (message.isNullOrEmpty()) false else message.contains("INSTALL_FAILED_VERSION_DOWNGRADE", false)
    }
}
