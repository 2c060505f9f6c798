/*
 * Builds and shows an AlertDialog for a NetworkDialogType. Koin supplies the dialog builder,
 * created for the given context. It also supplies a click listener parameterized with the context
 * and type, and that one listener serves both buttons. The title, message and positive label come
 * from the type, while the negative label is always the cancel string.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Context
import android.content.DialogInterface
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.R
import androidx.appcompat.app.AlertDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NetworkDialogImpl : NetworkDialog, KoinComponent {
    private val tag = "NetworkDialogImpl"
    private val history: History by inject(named("applicationHistory"))

    override fun showDialog(context: Context, networkDialogType: NetworkDialogType) {
        history.d(tag, "showDialog")
        // This local delegate resolves the listener lazily, on first use when the positive button
        // is set.
        val clickListener: DialogInterface.OnClickListener by inject { parametersOf(context, networkDialogType) }
        val alertDialog = get<AlertDialog.Builder> { parametersOf(context) }.run {
            setTitle(networkDialogType.getTitleResourceId())
            setMessage(networkDialogType.getMessageResourceId())
            setPositiveButton(networkDialogType.getPositiveButtonTextResourceId(), clickListener)
            setNegativeButton(R.string.cancel, clickListener)
            create()
        }
        // No reference to the dialog is kept after it is shown.
        alertDialog.show()
    }
}
