/*
 * Turns a package installer status broadcast into a call on the supplied listener.
 * onReceiveInternal reads the status, message and package name extras and builds one log line,
 * using getErrorMessage for a readable status name. It then picks the outcome: success reports
 * success, and pending user action is only logged. Any other status is reported as success when
 * its message names a version downgrade, and as failure with the raw status code otherwise.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver

class ApkInstallBroadcastReceiver(private val listener: ApkInstallBroadcastListener) :
    AbstractBackgroundWorkBroadcastReceiver("backupRestoreHistory") {

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        history.d(tag, "onReceive [$intent]")

        // A missing status extra defaults to STATUS_FAILURE, so such an intent takes the else
        // branch and counts as a failure unless its message reports a downgrade.
        val packageInstallerStatus = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            PackageInstaller.STATUS_FAILURE
        )
        val result = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        val packageName =
            intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)

        val msg = "PackageInstallerListener: ${
            getErrorMessage(
                packageInstallerStatus
            )
        }, message[$result], packageName[$packageName]"

        /*
         report success if:
         (1) status is PackageInstaller.STATUS_SUCCESS. or,
         (2) status contains PackageInstaller.STATUS_FAILURE_.. and exception is 'INSTALL_FAILED_VERSION_DOWNGRADE'.
        */
        when (packageInstallerStatus) {
            PackageInstaller.STATUS_SUCCESS -> {
                history.i(tag, msg)
                listener.success()
            }
            // Neither listener method is called here, so this broadcast leaves the outcome
            // unreported.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                history.w(tag, msg)
            }
            else -> {
                // For example, a STATUS_FAILURE_CONFLICT intent whose message contains
                // "INSTALL_FAILED_VERSION_DOWNGRADE" reaches listener.success(), not failure.
                if (isVersionDowngrade(result)) {
                    history.w(tag, msg)
                    listener.success()
                } else {
                    history.e(tag, msg)
                    listener.failure(packageInstallerStatus)
                }
            }
        }
    }

    /**
     * A null or empty message returns false. Otherwise a plain substring match is used, so the
     * code may appear anywhere in the message text.
     */
    private fun isVersionDowngrade(message: String?): Boolean {
        return if (message.isNullOrEmpty()) false else message.contains("INSTALL_FAILED_VERSION_DOWNGRADE")
    }

    /**
     * Used only to build the log text. An unlisted code such as 99 gives "Unknown error code[99]".
     */
    private fun getErrorMessage(resultCode: Int): String {
        return when (resultCode) {
            PackageInstaller.STATUS_SUCCESS -> "STATUS_SUCCESS"
            PackageInstaller.STATUS_FAILURE -> "STATUS_FAILURE"
            PackageInstaller.STATUS_FAILURE_ABORTED -> "STATUS_FAILURE_ABORTED"
            PackageInstaller.STATUS_FAILURE_BLOCKED -> "STATUS_FAILURE_BLOCKED"
            PackageInstaller.STATUS_FAILURE_CONFLICT -> "STATUS_FAILURE_CONFLICT"
            PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> "STATUS_FAILURE_INCOMPATIBLE"
            PackageInstaller.STATUS_FAILURE_INVALID -> "STATUS_FAILURE_INVALID"
            PackageInstaller.STATUS_FAILURE_STORAGE -> "STATUS_FAILURE_STORAGE"
            PackageInstaller.STATUS_PENDING_USER_ACTION -> "STATUS_PENDING_USER_ACTION"
            else -> "Unknown error code[$resultCode]"
        }
    }
}
