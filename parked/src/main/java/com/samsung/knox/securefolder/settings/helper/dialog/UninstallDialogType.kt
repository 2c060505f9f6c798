package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.samsung.knox.securefolder.settings.R
import collections.iter.b0_2
import i.j
import i.k_2
import xi.a_2

/**
 * Each entry builds its dialog around the caller's view. Both buttons report to the same click
 * listener, so the listener must tell them apart by its which argument.
 */
enum class UninstallDialogType : a_2 {
    Confirm {
        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): k_2 {
            val builder = (getKoin().c.d.c(j::class, b0_2.C(context), null) as j).apply {
                a.t = view

                e(R.string.uninstall_secure_folder)

                a.m = true
                d(R.string.settings_uninstall, clickListener)
                c(android.R.string.cancel, clickListener)
            }
            return builder.a().also {
                it.h()
            }
        }
    },

    Backup {

        // Looked up on every access; nothing is cached in the enum entry, which lives for the
        // whole process.
        private val secureFolderBackupPath: String
            get() = (getKoin().c.d.a(UninstallStringHelper::class, null, null) as UninstallStringHelper)
                .secureFolderBackupPath

        override fun createDialog(
            context: Context,
            view: View,
            clickListener: DialogInterface.OnClickListener
        ): k_2 {
            val builder = (getKoin().c.d.c(j::class, b0_2.C(context), null) as j).apply {
                // Detach the view from a previous parent before reusing it
                view.parent?.let { (it as ViewGroup).removeView(view) }
                a.t = view

                a.f = secureFolderBackupPath

                a.m = false

                c(android.R.string.cancel, clickListener)
                d(R.string.hide, clickListener)
            }
            return builder.a().also {
                it.h()
                it.setCanceledOnTouchOutside(false)
            }
        }
    };

    /**
     * Returns the built dialog. The entry keeps no reference to the context, view or listener.
     */
    abstract fun createDialog(
        context: Context,
        view: View,
        clickListener: DialogInterface.OnClickListener
    ): k_2
}
