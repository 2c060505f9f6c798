/*
 * Chooses the localized title for a move or copy progress dialog from the operation kind,
 * destination, item count and source flags. getTitle branches on isMove, and each branch tests its
 * cases in a fixed order: a destinationId of 0 wins over the file-source flags, and those win over
 * the name and count checks. Strings are read through the Context injected by Koin, while the app
 * name is read once from SecureFolderInfo.
 */
package com.samsung.knox.securefolder.rcpcomponents.move

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ProgressTitle(
    private val isMove: Boolean,
    private val destinationId: Int,
    private val totalCount: Int,
    private val isAddFilesActivity: Boolean,
    private val isValidExternalSource: Boolean
) : KoinComponent {

    private val context: Context by inject()
    /**
     * Read eagerly at construction, unlike context, so SecureFolderInfo must already be resolvable
     * when a ProgressTitle is created.
     */
    private val currentName: String =
        get<SecureFolderInfo>().appName

    fun getTitle(): String = if (isMove) getMoveTitle() else getCopyTitle()

    private fun getMoveTitle(): String {
        return when {
            isOutCase() -> context.getString(R.string.moving_info)
            isFileCase() -> context.getString(R.string.addfiles_progress_dlg_title_move)
            isJapaneseName() -> context.getString(R.string.moving_info_container_secure_folder)
            else -> context.getString(R.string.moving_info_container, currentName)
        }
    }

    private fun isOutCase(): Boolean = destinationId == 0

    private fun isFileCase(): Boolean = isAddFilesActivity || isValidExternalSource

    /**
     * True only when the default locale is Japanese and the app name equals sf_half_app_name. In
     * every other case the move title embeds currentName as a format argument.
     */
    private fun isJapaneseName(): Boolean =
        context.getString(R.string.sf_half_app_name).let {
            isJapaneseLanguage() && currentName == it
        }

    private fun isJapaneseLanguage(): Boolean {
        return Locale.JAPANESE.language.equals(Locale.getDefault().language, ignoreCase = true)
    }

    private fun getCopyTitle(): String {
        return when {
            isOutCase() -> NO_CASE
            isFileCase() -> context.getString(R.string.addfiles_progress_dlg_title_copy)
            else -> getItemTitle()
        }
    }

    /**
     * Example: a totalCount of 1 gives the singular string and 3 gives the plural one, while 0 or
     * a negative count falls through to NO_CASE.
     */
    private fun getItemTitle(): String {
        return when {
            totalCount == 1 -> context.getString(R.string.copy_one_to_secure_folder_ing)
            totalCount > 1 -> context.getString(R.string.copy_to_secure_folder_ing)
            else -> NO_CASE
        }
    }

    companion object {
        private const val NO_CASE = "No case"
    }
}
