/*
 * Builds the uninstall strings from the injected Context's resources and a StringGetter. The
 * checkbox description reuses the backup path when the box is ticked, and the dialog message is
 * passed through from StringGetter unchanged.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

import android.content.Context
import android.os.Environment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.settings.securefolder.R

class UninstallStringHelperImpl : UninstallStringHelper, KoinComponent {

    private val context: Context by inject()

    private val stringGetter: StringGetter by inject()

    /**
     * Recomputed on every read. For example: "<my files> > <internal storage> > Download > Secure
     * Folder".
     */
    override val secureFolderBackupPath: String
        get() {
            val myFiles = context.getString(R.string.my_files)
            val storage = context.getString(R.string.internal_storage)
            val downloads = Environment.DIRECTORY_DOWNLOADS
            val separator = " > "
            return myFiles + separator + storage + separator + downloads + separator + "Secure Folder"

        }

    private val mainText: String
        get() = context.getString(R.string.move_media_files_out_of_secure_folder)

    private fun getSecondTextWithChecked(checkedOnMoveMediaFiles: Boolean): String {
        return if (checkedOnMoveMediaFiles) {
            secureFolderBackupPath + ", " + context.getString(R.string.ticked)
        } else {
            context.getString(R.string.not_ticked)
        }
    }

    /**
     * Ticked gives "<main>, <path>, <ticked>" and unticked gives "<main>, <not ticked>", so the
     * path is read out only when the box is ticked.
     */
    override fun getCheckboxLayoutContentDescription(checkedOnMoveMediaFiles: Boolean): String {
        return mainText + ", " + getSecondTextWithChecked(checkedOnMoveMediaFiles)
    }

    override val uninstallDialogMessage: String
        get() {
            return stringGetter.uninstallDialogMessage
        }
}
