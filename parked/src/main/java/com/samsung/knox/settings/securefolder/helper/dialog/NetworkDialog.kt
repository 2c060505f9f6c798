/*
 * Contract for showing the dialog for a given NetworkDialogType in a context.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Context

interface NetworkDialog {

    fun showDialog(context: Context, networkDialogType: NetworkDialogType)
}
