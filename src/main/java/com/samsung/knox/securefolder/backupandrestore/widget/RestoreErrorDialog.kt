/*
 * Builds and shows an alert for a failed restore, with a message chosen by the exception's type
 * and the number of affected items. The dialog is created on the first call to show and then
 * reused. Pressing OK records an event log entry whose code depends on the exception type.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.model.RestoreExceptionType
import com.samsung.knox.securefolder.common.salogging.SALogging
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.h
import org.koin.core.component.KoinComponent

class RestoreErrorDialog(private val context: Context, private val exception: RestoreException) : KoinComponent {
    private val saLogging: SALogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SALogging>()
    }
    /**
     * Built lazily on the first show call; every later call reuses the same instance, so its
     * message is fixed by the exception given at construction.
     */
    private val errorDialog: AlertDialog by lazy {
        createErrorDialog()
    }

    private fun createErrorDialog(): AlertDialog {
        val alertDialogBuilder = AlertDialog.Builder(context).apply {
            setTitle(context.getString(R.string.could_not_restore_data))
        }

        alertDialogBuilder.setMessage(exception.type.getMessage(exception.itemList.size))

        alertDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
            val msg: String = when (exception.type) {
                RestoreExceptionType.NETWORK -> "4418"
                RestoreExceptionType.APP_RESTORE -> "4419"
                RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE -> "4415"
                else -> "4416"
            }
            saLogging.insertEventLog("440", msg)
        }

        return alertDialogBuilder.create().apply{
            h()
        }
    }

    fun show() {
        // Calling show again while the dialog is visible does nothing.
        if (!errorDialog.isShowing) {
            errorDialog.show()
        }
    }
}
