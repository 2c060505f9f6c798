/*
 * Builds and shows an AlertDialog for a NetworkDialogType. The title, message and positive label
 * come from the type, while the negative label is always the cancel string. Both the builder and
 * the click listener are resolved from Koin with the caller's context, so the dialog is tied to
 * that context.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NetworkDialogImpl : NetworkDialog, KoinComponent {

    private val tag: String = NetworkDialogImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    override fun showDialog(context: Context, networkDialogType: NetworkDialogType) {
        history.d(tag, "showDialog")
        // Because this is a lazy delegate, the Koin lookup only happens when the listener is first
        // read, at setPositiveButton.
        val dialogClickListener by inject<DialogInterface.OnClickListener>(parameters = { parametersOf(context, networkDialogType) })
        // Resolved eagerly with get, using only the context as a parameter.
        val builder: AlertDialog.Builder = get(parameters = { parametersOf(context) })
        builder.setTitle(networkDialogType.titleResourceId)
        builder.setMessage(networkDialogType.messageResourceId)
        builder.setPositiveButton(networkDialogType.positiveButtonTextResourceId, dialogClickListener)
        // The negative button gets the same listener, which just logs the dismissal.
        builder.setNegativeButton(R.string.cancel, dialogClickListener)
        // The dialog is shown immediately, so the context passed in must be able to host a dialog
        // window.
        builder.create().show()
    }
}
