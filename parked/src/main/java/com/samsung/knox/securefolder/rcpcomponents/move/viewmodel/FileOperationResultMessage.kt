/*
 * Builds the text shown after a file move or copy finishes. It produces a toast string chosen by
 * result type and a shorter preference string. Both are lazy, so each string is computed once per
 * instance, and the injected context, name helper and locale wrapper are first resolved when a
 * message is read. The toast path branches on the result type, then for success on request flags
 * in a fixed priority order, and finally on whether exactly one item succeeded. toString reads
 * both messages, so logging an instance forces both to be built.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Context

import com.samsung.knox.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResultMessageType

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The three constructor values are fixed for the instance, so a different count or type needs a
 * new object rather than a mutation.
 */
class FileOperationResultMessage (
    private val type: FileOperationResultMessageType,
    private val successCount: Int,
    private val fileOperationRequest: FileOperationRequest
) : KoinComponent {

    /**
     * Koin resolves these on first access, so Koin must be started before any message property is
     * read.
     */
    private val context: Context by inject()
    private val nameUtil: NameUtil by inject()
    private val localeWrapper: LocaleWrapper by inject()

    val preferenceMessage by lazy {
        createPreferenceMessage()
    }

    val toastMessage by lazy {
        createToastMessage()
    }

    /**
     * Cached on first read and shared by every message branch that inserts the folder name.
     */
    val secureFolderName by lazy {
        nameUtil.secureFolderName
    }

    private fun isMoveOperation(): Boolean {
        return fileOperationRequest.isMoveOperation
    }

    private fun isAddFilesOperation(): Boolean {
        return fileOperationRequest.isAddFilesViewModel
    }

    /**
     * Counts as internal when the request comes from the add-files view model or carries the
     * alive-privacy flag.
     */
    private fun isInternalOperation(): Boolean {
        return isAddFilesOperation() || fileOperationRequest.isAlivePrivacy
    }

    private fun createToastMessage(): String {
        // This is a when expression with no else branch, so every constant of the type enum must
        // be handled here; ANDROID_FILE_PATH deliberately reuses the fail text.
        return when (type) {
            FileOperationResultMessageType.SUCCESS -> {
                getSuccessMessage()
            }
            FileOperationResultMessageType.FAIL -> {
                getFailMessage()
            }
            FileOperationResultMessageType.ANDROID_FILE_PATH -> {
                getFailMessage()
            }
            FileOperationResultMessageType.CANCEL -> {
                getCancelMessage()
            }
            FileOperationResultMessageType.FAIL_NO_FILES -> {
                getFailNoFilesMessage()
            }
            FileOperationResultMessageType.STORAGE_FULL -> {
                getStorageFullMessage()
            }
        }

    }

    private fun getSuccessMessage(): String {
        // Checks run top to bottom, so a request flagged both as move-to-personal and as a move
        // gets the moved-out text, and copy-to-secure-folder wins over the internal check.
        return when {
            fileOperationRequest.isMoveToPersonal -> {
                getMoveToPersonalMessage()
            }
            isMoveOperation() -> {
                getMoveOperationMessage()
            }
            fileOperationRequest.isCopyToSecureFolder -> {
                getCopyToSecureFolderMessage()
            }
            isInternalOperation() -> {
                getInternalOperationMessage()
            }
            else -> {
                getUnknownParameterMessage()
            }
        }

    }

    private fun getUnknownParameterMessage(): String {
        // Reached only when no success flag on the request matched.
        return "something wrong"
    }

    private fun getFailMessage(): String {
        // Both counts are format arguments, for example successCount 3 and totalCount 5 give "3"
        // and "5".
        return context.getString(R.string.couldnt_move_all_items, successCount, fileOperationRequest.totalCount)
    }

    private fun getCopyToSecureFolderMessage(): String {
        // successCount is used twice, once to pick the plural form and once as the first format
        // argument, followed by the folder name.
        return context.resources.getQuantityString(R.plurals.plurals_multiple_items_saved_p2ss,
            successCount, successCount, secureFolderName)

    }

    private fun getMoveToPersonalMessage(): String {
        // Korean always uses the plural resource, even for a single item
        return if (successCount == 1 && !localeWrapper.default.language.equals(Locale.KOREAN.language)) {
            context.getString(R.string.one_item_moved_out_of_secure_folder_ps, secureFolderName)
        } else {
            context.resources.getQuantityString(R.plurals.plurals_some_items_moved_out_of_secure_folder_p2ss,
                successCount, successCount, secureFolderName)
        }

    }

    private fun getInternalOperationMessage(): String {
        return if(successCount == 1){
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }

    }

    private fun getMoveOperationMessage(): String {
        // Internal requests are checked first, so they never reach the cloud-file text even when
        // cloudFileCount is non-zero.
        return when {
            isInternalOperation() -> {
                getInternalMoveOperationMessage()
            }
            // Zero cloud files gives the local text; any positive cloud count switches to the
            // cloud text regardless of successCount.
            fileOperationRequest.cloudFileCount == 0 -> {
                getLocalFileMoveOperationMessage()
            }
            else -> {
                getCloudFileMoveOperationMessage()
            }
        }

    }

    private fun getLocalFileMoveOperationMessage(): String {
        // Only exactly one item takes the singular string; 0 falls through to the plural resource
        // with 0 as its argument.
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved_to_ps, secureFolderName)
        } else {
            context.resources.getQuantityString(R.plurals.plurals_some_items_moved_to_p2ss,
                successCount, successCount, secureFolderName)
        }

    }

    private fun getInternalMoveOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }

    }

    private fun getCloudFileMoveOperationMessage(): String {
        val cloudName = nameUtil.cloudName
        // This branch is keyed on the cloud file count, not on successCount, so it reports how
        // many cloud-only files were selected.
        return if (fileOperationRequest.cloudFileCount == 1) {
            context.getString(R.string.cloud_only_file_selected_single, cloudName, secureFolderName)
        } else {
            context.getString(R.string.cloud_only_file_selected_multiple, fileOperationRequest.cloudFileCount,
                cloudName, secureFolderName)
        }
    }

    private fun getStorageFullMessage(): String {
        return context.getString(R.string.not_enough_space_in_internal_storage)
    }

    private fun getFailNoFilesMessage(): String {
        return context.getString(R.string.no_files_to_move)
    }

    private fun getCancelMessage(): String {
        val count = successCount
        // With one item the string takes no arguments; otherwise it gets the success and total
        // counts, for example 0 and 4 after an early cancel.
        return if(successCount == 1) {
            context.getString(R.string.transfer_cancelled_one_item_transferred)
        } else {
            context.getString(R.string.transfer_cancelled_items_transferred, count , fileOperationRequest.totalCount)
        }
    }

    private fun createPreferenceMessage(): String {
        // Add-files requests get copy or move wording; every other request gets the generic
        // moved-items wording.
        return if(isAddFilesOperation()){
            getAddFilesOperationMessageForPreference()
        } else {
            getMoveItemMessageForPreference()
        }
    }

    private fun getMoveItemMessageForPreference(): String {
        // No plural resource is used here, so 0 items uses the plural string with 0 as its
        // argument.
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved)
        } else {
            context.getString(R.string.some_items_moved, successCount)
        }
    }

    private fun getAddFilesOperationMessageForPreference(): String {
        // Move requests get move wording; anything else from add-files is reported as a copy.
        return if(isMoveOperation()) {
            getAddFilesOperationMoveMessageForPreference()
        } else {
            getAddFileOperationCopyMessageForPreference()
        }

    }

    private fun getAddFileOperationCopyMessageForPreference(): String {
        return if(successCount == 1) {
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }
    }

    private fun getAddFilesOperationMoveMessageForPreference(): String {
        return if(successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }
    }

    /**
     * Reading toastMessage and preferenceMessage here triggers their lazy creation and the
     * resource lookups behind them.
     */
    override fun toString(): String {
        return buildString {
            append("FileOperationResultMessage {").append(System.lineSeparator())
            append("\ttype[$type], successCount[$successCount]").append(System.lineSeparator())
            append("\ttoastMessage[$toastMessage], preferenceMessage[$preferenceMessage]").append(System.lineSeparator())
            append("}").append(System.lineSeparator())
        }
    }

}
