/*
 * Chooses the progress dialog title for a copy or a move from the flags and count in a
 * ProgressTitleData. getTitle branches on isMove, and each branch then tests conditions in order:
 * first the zero-destination case, then the add-files case, then its own fallback. The first match
 * wins. Context, the locale helper and the current app name come lazily from the global Koin
 * container and are cached after first use.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Context

import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.model.ProgressTitleData

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class ProgressTitleImpl(
    private val progressTitleData: ProgressTitleData
) : ProgressTitle, KoinComponent {

    companion object

    private val context by lazy {
        getKoin().get<Context>()
    }

    private val localeWrapper by lazy {
        getKoin().get<LocaleWrapper>()
    }

    /**
     * This is read once and cached, so later titles reuse the name seen on first use.
     */
    private val currentName by lazy {
        getKoin().get<ApplicationInfoUtil>().appName
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getTitle(): String {
        return if (progressTitleData.isMove) {
            getMoveTitle()
        } else {
            getCopyTitle()
        }
    }

    private fun getCopyTitle(): String {
        return when {
            isOutCase() -> "No case"
            isAddFileCase() -> context.getString(R.string.addfiles_progress_dlg_title_copy, currentName)
            else -> getItemTitle()
        }
    }

    private fun getMoveTitle(): String {
        return when {
            isOutCase() -> context.getString(R.string.moving_info, currentName)
            isAddFileCase() -> context.getString(R.string.addfiles_progress_dlg_title_move, currentName)
            // This is reached only when the destination is nonzero and the add-files flags are
            // false.
            isJapaneseName() -> context.getString(R.string.moving_info_container_secure_folder, currentName)
            else -> context.getString(R.string.moving_info_container, currentName)
        }
    }

    private fun getItemTitle() : String {
        return when {
            // For example, totalCount 1 picks the singular resource and 3 the plural one, while 0
            // or a negative count falls through to the literal.
            progressTitleData.totalCount == 1 -> {
                context.getString(R.string.copy_one_to_secure_folder_ing, currentName)
            }
            progressTitleData.totalCount > 1 -> {
               context.getString(R.string.copy_to_secure_folder_ing, currentName)
            }
            else -> "No case"
        }
    }

    private fun isAddFileCase() : Boolean{
        return progressTitleData.isAddFilesActivity || progressTitleData.isValidExternalSource
    }

    private fun isOutCase() : Boolean{
        // A destinationId of 0 selects the first branch in both copy and move.
        return progressTitleData.destinationId == 0
    }

    private fun isJapaneseName() : Boolean {
        val deviceHalfName = context.getString(R.string.sf_half_app_name)
        return isJapaneseLanguage() && currentName == deviceHalfName
    }

    private fun isJapaneseLanguage(): Boolean {
        return localeWrapper.isJapaneseLanguage
    }
}
