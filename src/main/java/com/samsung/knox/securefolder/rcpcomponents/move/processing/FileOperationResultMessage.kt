/*
 * Builds the text shown after a file operation: a toast message chosen by the result type, and a
 * shorter message stored as folder preference text. Both strings are lazy, so each is computed
 * once, on first read, from the constructor values. The wording depends on the
 * FileOperationRequest flags, on successCount for singular or plural forms, and on the request's
 * totals. Context, NameUtil and LocaleWrapper come from the global Koin container, which must be
 * started before any message or the folder name is read.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import android.content.Context
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResultMessageType
import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtil
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import java.util.Locale
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * The type selects the toast branch. successCount drives every singular or plural choice: exactly
 * 1 takes the singular string, and any other value, including 0, takes the plural one.
 */
class FileOperationResultMessage(
    private val type: FileOperationResultMessageType,
    private val successCount: Int,
    private val fileOperationRequest: FileOperationRequest
) : KoinComponent {
    /**
     * Resolved on first use, so creating the object touches no Koin dependency until a message or
     * the folder name is read.
     */
    private val context: Context by lazy { getKoin().get<Context>() }
    private val nameUtil: NameUtil by lazy { getKoin().get<NameUtil>() }
    private val localeWrapper: LocaleWrapper by lazy { getKoin().get<LocaleWrapper>() }

    val toastMessage: String by lazy {
        createToastMessage()
    }

    /**
     * Unlike toastMessage, this ignores type, so the preference text is the same whether the
     * operation succeeded, failed or was cancelled.
     */
    val preferenceMessage: String by lazy {
        createPreferenceMessage()
    }

    val secureFolderName: String by lazy {
        nameUtil.secureFolderName
    }

    /**
     * Add-files requests tell a move from a copy. Every other request gets the generic moved text,
     * even when it was a copy.
     */
    private fun createPreferenceMessage(): String {
        return if (isAddFilesOperation()) {
            getAddFilesOperationMessageForPreference()
        } else {
            getMoveItemMessageForPreference()
        }
    }

    private fun createToastMessage(): String {
        return when (type) {
            FileOperationResultMessageType.SUCCESS -> getSuccessMessage()
            FileOperationResultMessageType.CANCEL -> getCancelMessage()
            FileOperationResultMessageType.FAIL -> getFailMessage()
            FileOperationResultMessageType.STORAGE_FULL -> getStorageFullMessage()
            FileOperationResultMessageType.FAIL_NO_FILES -> getFailNoFilesMessage()
            // ANDROID_FILE_PATH has no wording of its own and shows the same partial-failure text
            // as FAIL.
            FileOperationResultMessageType.ANDROID_FILE_PATH -> getFailMessage()
        }
    }

    private fun getAddFilesOperationMessageForPreference(): String {
        return if (isMoveOperation()) {
            getAddFilesOperationMoveMessageForPreference()
        } else {
            getAddFileOperationCopyMessageForPreference()
        }
    }

    private fun getAddFileOperationCopyMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }
    }

    private fun getAddFilesOperationMoveMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }
    }

    private fun getCopyToSecureFolderMessage(): String {
        return context.resources.getQuantityString(
            R.plurals.plurals_multiple_items_saved_p2ss,
            successCount,
            successCount,
            secureFolderName
        )
    }

    /**
     * Reports progress as successCount out of totalCount, for example 2 and 5 passed as the two
     * format arguments.
     */
    private fun getFailMessage(): String {
        return context.getString(
            R.string.couldnt_move_all_items,
            successCount,
            fileOperationRequest.totalCount
        )
    }

    private fun getFailNoFilesMessage(): String {
        return context.getString(R.string.no_files_to_move)
    }

    private fun getMoveToPersonalMessage(): String {
        val korean: Locale = Locale.KOREAN
        // Only the language code is compared, so any Korean locale variant counts as Korean.
        val isKorean: Boolean = korean.language == localeWrapper.getDefault().language
        // Korean always takes the plural resource, even for a single item
        return if (successCount == 1 && isKorean.not()) {
            context.getString(R.string.one_item_moved_out_of_secure_folder_ps, secureFolderName)
        } else {
            // The plural form is chosen by successCount, which is also passed as the first format
            // argument, followed by the folder name.
            context.resources.getQuantityString(
                R.plurals.plurals_some_items_moved_out_of_secure_folder_p2ss,
                successCount,
                successCount,
                secureFolderName
            )
        }
    }

    private fun getMoveItemMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved)
        } else {
            context.getString(R.string.some_items_moved, successCount)
        }
    }

    private fun getStorageFullMessage(): String {
        return context.getString(R.string.not_enough_space_in_internal_storage)
    }

    private fun getInternalMoveOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }
    }

    private fun getInternalOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }
    }

    /**
     * Internal moves use the short moved wording. Other moves switch on cloudFileCount, so if any
     * cloud file is present the success text is replaced by the cloud notice.
     */
    private fun getMoveOperationMessage(): String {
        return if (isInternalOperation()) {
            getInternalMoveOperationMessage()
        } else {
            if (fileOperationRequest.cloudFileCount == 0) {
                getLocalFileMoveOperationMessage()
            } else {
                getCloudFileMoveOperationMessage()
            }
        }
    }

    private fun getCloudFileMoveOperationMessage(): String {
        val cloudName: String = nameUtil.cloudName
        // The counts here come from cloudFileCount, not successCount. For example, 3 cloud files
        // produce the multiple form with 3, the cloud name and the folder name.
        return if (fileOperationRequest.cloudFileCount == 1) {
            context.getString(R.string.cloud_only_file_selected_single, cloudName, secureFolderName)
        } else {
            context.getString(R.string.cloud_only_file_selected_multiple, fileOperationRequest.cloudFileCount, cloudName, secureFolderName)
        }
    }

    private fun getLocalFileMoveOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved_to_ps, secureFolderName)
        } else {
            context.resources.getQuantityString(
                R.plurals.plurals_some_items_moved_to_p2ss,
                successCount,
                successCount,
                secureFolderName
            )
        }
    }

    /**
     * The checks run in this order, so a request flagged as both move to personal and move gets
     * the moved-out text, and a move wins over a copy to Secure Folder. Example: successCount 3 on
     * a non-internal move with no cloud files yields the plural moved-to message with 3 and the
     * folder name.
     */
    private fun getSuccessMessage(): String {
        return if (fileOperationRequest.isMoveToPersonal) {
            getMoveToPersonalMessage()
        } else if (isMoveOperation()) {
            getMoveOperationMessage()
        } else if (fileOperationRequest.isCopyToSecureFolder) {
            getCopyToSecureFolderMessage()
        } else if (isInternalOperation()) {
            getInternalOperationMessage()
        } else {
            getUnknownParameterMessage()
        }
    }

    private fun getUnknownParameterMessage(): String {
        return "something wrong"
    }

    /**
     * A cancelled transfer of exactly one item gets a fixed text. Otherwise successCount and
     * totalCount are shown, including when successCount is 0.
     */
    private fun getCancelMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.transfer_cancelled_one_item_transferred)
        } else {
            context.getString(
                R.string.transfer_cancelled_items_transferred,
                successCount,
                fileOperationRequest.totalCount
            )
        }
    }

    private fun isAddFilesOperation(): Boolean {
        return fileOperationRequest.isAddFilesViewModel
    }

    /**
     * Add-files requests and alive-privacy requests both count as internal, which selects the
     * shorter copy and move wording.
     */
    private fun isInternalOperation(): Boolean {
        return isAddFilesOperation() || fileOperationRequest.isAlivePrivacy
    }

    private fun isMoveOperation(): Boolean {
        return fileOperationRequest.isMoveOperation
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Reading toastMessage and preferenceMessage here triggers their lazy creation, so logging
     * this object resolves string resources and needs Koin started.
     */
    override fun toString(): String {
        return buildString {
            appendLine("FileOperationResultMessage {")
            appendLine("\ttype[$type], successCount[$successCount]")
            appendLine("\ttoastMessage[$toastMessage], preferenceMessage[$preferenceMessage]")
            appendLine("}")
        }
    }
}
