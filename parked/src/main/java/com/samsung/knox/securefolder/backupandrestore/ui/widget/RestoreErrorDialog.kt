/*
 * Builds and shows a "could not restore data" dialog for one RestoreException and logs an SA event
 * when OK is pressed. The dialog is built lazily on the first show() call, and its text is chosen
 * by the exception type. SALogging is taken lazily from the container that getKoin returns.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

import android.content.Context
import android.content.DialogInterface

import bb.b0_2

import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.RestoreExceptionType

import f.n_2
import f.o_2

class RestoreErrorDialog(context: Context, exception: RestoreException) : dc.a_2 {
    val context: Context
    private val saLogging: SALogging by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, SALogging::class, null) as SALogging
    }
    /**
     * The dialog is built once per instance, so later show() calls reuse the same dialog and the
     * same exception.
     */
    private val errorDialog: o_2 by lazy { getErrorDialog(exception) }

    init {
        this.context = context
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }

    fun show() {
        // While the dialog is already visible, show() does nothing, so repeated calls never stack
        // dialogs.
        if (!errorDialog.isShowing) {
            errorDialog.show()
        }
    }

    private fun getErrorDialog(exception: RestoreException): o_2 {
        val alertDialogBuilder = n_2(context)
        val params = alertDialogBuilder.a
        params.d = params.a.getString(R.string.could_not_restore_data)
        // App restore errors add a message built from the failed item count; other types add
        // their own message.
        when (exception.getType()) {
            RestoreExceptionType.APP_RESTORE -> createErrorListDialog(alertDialogBuilder, exception)
            else -> params.f = exception.getType().getMessage()
        }
        alertDialogBuilder.d(
            android.R.string.ok
        ) { _: DialogInterface?, _: Int ->
            // Detail code of the SA log event depends on the kind of restore error
            var detailLog = "4416"
            // For example, a NETWORK error logs "440" with detail "4418", and any type not listed
            // keeps "4416".
            when (exception.getType()) {
                RestoreExceptionType.APP_RESTORE -> detailLog = "4419"
                RestoreExceptionType.NETWORK -> detailLog = "4418"
                RestoreExceptionType.INSUFFICIENT_LOCAL_STORAGE -> detailLog = "4415"
                else -> {}
            }
            saLogging.insertEventLog("440", detailLog)
        }
        return alertDialogBuilder.a()
    }

    // Sets the dialog message for the failed items
    private fun createErrorListDialog(builder: n_2, exception: RestoreException) {
        // The count comes from the exception's item list; for example, three failed items pass 3
        // to getMessage.
        builder.a.f = exception.getType().getMessage(exception.getItemList().size)
    }

}
