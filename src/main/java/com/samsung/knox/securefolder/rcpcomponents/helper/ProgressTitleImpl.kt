package com.samsung.knox.securefolder.rcpcomponents.helper

import android.content.Context
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.model.ProgressTitleData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Helper class for forming the appropriate title strings for progress dialogs depending on
 * the provided workflow
 */
class ProgressTitleImpl(private val progressTitleData: ProgressTitleData) : KoinComponent, ProgressTitle {

    companion object

    //region Injected
    private val context: Context by inject()
    private val localeWrapper: LocaleWrapper by inject()
    //endregion

    // Resolved from Koin on first use
    private val mainUserId: Int by lazy {
        val manager: UserManagerWrapper = getKoin().get()
        manager.mainUserId
    }
    /**
     * The app name is also captured once, so a later rename is not seen by an instance already in
     * use.
     */
    private val currentName: String by lazy {
        val manager: ApplicationInfoUtil = getKoin().get()
        manager.getAppName()
    }

    /**
     * Returns the title for the progress dialog based on the operation type (move or copy).
     */
    override val title: String
        get() =
            if (isMove) {
                moveTitle
            } else {
                copyTitle
            }

    // region Move
    private val moveTitle: String
        get() =
            when {
                // Order matters. A move to the main user always uses moving_info, even when it
                // starts from add files. The Japanese half-name check runs only after both earlier
                // cases fail.
                isOutCase -> context.getString(R.string.moving_info, currentName)
                isAddFileCase -> context.getString(R.string.addfiles_progress_dlg_title_move,
                        currentName
                )
                isJapaneseName -> context.getString(R.string.moving_info_container_secure_folder,
                        currentName
                )
                else -> context.getString(R.string.moving_info_container,
                        currentName
                )
            }
    //endregion

    // region Copy
    /**
     * Returns the title for the progress dialog for a copy operation.
     */
    private val copyTitle: String
        get() =
            when {
                isOutCase -> "No case"
                isAddFileCase -> context.getString(R.string.addfiles_progress_dlg_title_copy,
                        currentName)
                else -> itemTitle
            }

    /**
    * Returns the title for the progress dialog's item for a copy operation, depending on whether
    * there is a single item or multiple items being copied.
    */
    private val itemTitle: String
        get() = when {
            // Exactly one item takes the singular string and more than one takes the plural. A
            // count of zero or less falls through to the else branch.
            progressTitleData.totalCount == 1 -> context.getString(R.string.copy_one_to_secure_folder_ing,
                currentName)
            progressTitleData.totalCount > 1 -> context.getString(R.string.copy_to_secure_folder_ing,
                currentName)
            else -> "No case"
        }
    //endregion

    // region Logic
    /**
     * Checks if the operation is a move rather than a copy
     */
    private val isMove: Boolean
        get() = progressTitleData.isMove

    /**
     * Checks if the operation comes from the add files activity or a valid external source
     */
    private val isAddFileCase: Boolean
        get() = when {
            // Either flag alone selects the add-files wording.
            progressTitleData.isAddFilesActivity -> true
            progressTitleData.isValidExternalSource -> true
            else -> false
        }

    /**
     * Checks if the current language is Japanese
     */
    private val isJapaneseLanguage: Boolean
        get() = localeWrapper.isJapaneseLanguage()

    /**
     * Flags if the current system name is the Japanese system string, in which if used in its half
     * name, should instead use the real, full app name
     */
    private val isJapaneseName: Boolean
        get() {
            val halfAppName = context.getString(R.string.sf_half_app_name)
            // Both conditions are needed. A Japanese locale with a custom app name keeps the
            // normal container string.
            return isJapaneseLanguage && currentName == halfAppName
        }

    /**
     * Flags if the destination ID is the main user.
     */
    private val isOutCase: Boolean
        get() = progressTitleData.destinationId == mainUserId
    //endregion
}
