/*
 * Shows a restore-failure alert for a RestoreException, with a message chosen by the exception
 * type. When OK is tapped, it logs an event whose id depends on the same type. The dialog is built
 * on the first show call. show does nothing while the dialog is already visible, so repeated calls
 * don't stack copies.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backuprestore.cloud.model.RestoreExceptionType
import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RestoreErrorDialog(val context: Context, exception: RestoreException) : KoinComponent {
    private val saLogging: SALogging by inject()

    /**
     * Lazy, so the builder runs only on the first show, using the exception captured by the
     * constructor.
     */
    private val errorDialog: AlertDialog by lazy {
        AlertDialog.Builder(context).run {
            setTitle(context.getString(R.string.could_not_restore_data))
            when (exception.type) {
                RestoreExceptionType.APP_RESTORE -> {
                    // App restore failures get a body text sized by itemList.
                    createErrorListDialog(this, exception)
                }
                else -> {
                    setMessage(exception.type.getMessage())
                }
            }

            // OK logs event 440 with id 4419 for APP_RESTORE, 4415 for INSUFFICIENT_LOCAL_STORAGE,
            // 4418 for NETWORK and 4416 for any other type.
            setPositiveButton(android.R.string.ok) { _, _ ->
                val saPostId = when (exception.type) {
                    RestoreExceptionType.APP_RESTORE -> "4419"
                    RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE -> {
                        "4415"
                    }
                    RestoreExceptionType.NETWORK -> {
                        "4418"
                    }
                    else -> {
                        "4416"
                    }
                }
                saLogging.insertEventLog(
                    "440",
                    saPostId
                )
            }

            create()
        }
    }

    /**
     * The count passed is the number of failed items; three entries in itemList pass 3 to
     * getMessage.
     */
    private fun createErrorListDialog(alertDialogBuilder: AlertDialog.Builder, exception: RestoreException) {
        alertDialogBuilder.setMessage(
            exception.type.getMessage(exception.itemList.size)
        )
    }

    fun show() {
        if (!errorDialog.isShowing) {
            errorDialog.show()
        }
    }
}
