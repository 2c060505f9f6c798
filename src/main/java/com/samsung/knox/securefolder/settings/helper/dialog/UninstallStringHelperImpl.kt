/*
 * Builds uninstall dialog strings from app resources and resolves Context and StringGetter lazily
 * from Koin on first use. The checkbox description joins the main text with a second part,
 * separated by a comma. That part is the backup path plus the ticked word, or only the not-ticked
 * word.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

import android.content.Context
import android.os.Environment
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent

class UninstallStringHelperImpl : UninstallStringHelper, KoinComponent {

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    private val stringGetter: StringGetter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<StringGetter>()
    }

    private fun getMainText(): String =
        context.getString(R.string.move_media_files_out_of_secure_folder)

    /**
     * For example, true gives "<backup path>, <ticked>" and false gives "<not ticked>".
     */
    private fun getSecondTextWithChecked(checkedOnMoveMediaFiles: Boolean): String = if (checkedOnMoveMediaFiles) {
        "$secureFolderBackupPath, ${context.getString(R.string.ticked)}"
    } else {
        context.getString(R.string.not_ticked)
    }

    override val uninstallDialogMessage: String
        get() = stringGetter.uninstallDialogMessage

    override fun getCheckboxLayoutContentDescription(checkedOnMoveMediaFiles: Boolean): String =
        "${getMainText()}, ${getSecondTextWithChecked(checkedOnMoveMediaFiles)}"

    /**
     * The breadcrumb joins two localized folder names, the platform Downloads directory name and a
     * fixed folder name with " > ".
     */
    override val secureFolderBackupPath: String
        get() = "${context.getString(R.string.my_files)} > ${context.getString(R.string.internal_storage)} > ${Environment.DIRECTORY_DOWNLOADS} > Secure Folder"
}
