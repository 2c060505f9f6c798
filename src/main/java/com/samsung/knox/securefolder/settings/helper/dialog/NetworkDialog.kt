/*
 * Contract for showing a network prompt, chosen by NetworkDialogType, in a given context.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Context

interface NetworkDialog {
    fun showDialog(context: Context, networkDialogType: NetworkDialogType)
}
