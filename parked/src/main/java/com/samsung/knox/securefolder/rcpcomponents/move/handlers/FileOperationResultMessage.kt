/*
 * Builds the user-facing texts reported after a file move or copy: a toast text and a second text
 * exposed as preferenceMessage. For the toast, the result type picks the branch; for a success,
 * the request's flags choose among the move-out, move-in, copy-in and internal wordings. Each
 * branch picks a singular or plural string resource by whether a count equals 1, and formats in
 * counts and the names from NameUtil. Both texts are built lazily on first read and then cached.
 * Context, NameUtil and LocaleWrapper come from Koin, so Koin must provide them before either text
 * or toString is read.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * successCount is the number of items that completed, type picks the toast wording, and
 * fileOperationRequest supplies the flags and the totals.
 */
class FileOperationResultMessage(private val type: FileOperationResultMessageType,
                                 private val successCount: Int,
                                 private val fileOperationRequest: FileOperationRequest) : KoinComponent {
    /**
     * Koin's inject() resolves this on first use, not at construction.
     */
    private val context: Context by inject()
    private val nameUtil: NameUtil by inject()
    private val localeWrapper: LocaleWrapper by inject()

    /**
     * Built once, on first read, and reused after that.
     */
    val toastMessage: String by lazy {
        createToastMessage()
    }

    val preferenceMessage: String by lazy {
        createPreferenceMessage()
    }

    private fun createToastMessage(): String {
        // Every enum entry has a branch, so no else is needed; ANDROID_FILE_PATH and FAIL produce
        // the same text.
        return when (type) {
            FileOperationResultMessageType.SUCCESS ->
                getSuccessMessage()

            FileOperationResultMessageType.ANDROID_FILE_PATH ->
                getFailMessage()

            FileOperationResultMessageType.FAIL ->
                getFailMessage()

            FileOperationResultMessageType.CANCEL ->
                getCancelMessage()

            FileOperationResultMessageType.FAIL_NO_FILES ->
                getFailNoFilesMessage()

            FileOperationResultMessageType.STORAGE_FULL ->
                getStorageFullMessage()
        }
    }

    private fun getSuccessMessage(): String {
        // Order decides overlaps: a request with both isMoveToPersonal and isMoveOperation set
        // gets the move-out text, and a move is checked before a copy. If no flag matches, the
        // fixed fallback string is returned.
        return when {
            fileOperationRequest.isMoveToPersonal -> getMoveToPersonalMessage()
            isMoveOperation() -> getMoveOperationMessage()
            fileOperationRequest.isCopyToSecureFolder -> getCopyToSecureFolderMessage()
            isInternalOperation() -> getInternalOperationMessage()
            else -> getUnknownParameterMessage()
        }
    }

    private fun getMoveToPersonalMessage(): String {
        // Korean always uses the message with the item count
        val isKorean = (Locale.KOREAN.language.equals(localeWrapper.getDefault().language))
        // Example: under English with successCount 1 the one-item string is used; under Korean
        // with 1, the counted string is formatted with 1.
        return if (successCount == 1 && !isKorean) {
            context.getString(R.string.one_item_moved_out_of_secure_folder)
        } else {
            context.getString(R.string.some_items_moved_out_of_secure_folder, successCount)
        }
    }

    private fun getMoveOperationMessage(): String {
        // Internal moves are checked before cloud files; a cloudFileCount of 0 means every moved
        // file is local.
        return when {
            isInternalOperation() -> getInternalMoveOperationMessage()
            fileOperationRequest.cloudFileCount == 0 -> getLocalFileMoveOperationMessage()
            else -> getCloudFileMoveOperationMessage()
        }
    }

    /**
     * True for add-files requests or when isAlivePrivacy is set; it is used for moves and as the
     * last success branch.
     */
    private fun isInternalOperation() = isAddFilesOperation() || fileOperationRequest.isAlivePrivacy

    private fun getInternalMoveOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }
    }

    private fun getLocalFileMoveOperationMessage(): String {
        val secureFolderName = nameUtil.secureFolderName
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved_to_ps, secureFolderName)
        } else {
            context.getString(R.string.some_items_moved_to_p2ss, successCount, secureFolderName)
        }
    }

    /**
     * This branch takes singular or plural from cloudFileCount, not successCount, and never shows
     * successCount.
     */
    private fun getCloudFileMoveOperationMessage(): String {
        val secureFolderName = nameUtil.secureFolderName
        val cloudName = nameUtil.cloudName
        return if (fileOperationRequest.cloudFileCount == 1) {
            context.getString(R.string.cloud_only_file_selected_single, cloudName, secureFolderName)
        } else {
            // The plural form shows cloudFileCount, the count the singular or plural choice is
            // made from.
            context.getString(R.string.cloud_only_file_selected_multiple, fileOperationRequest.cloudFileCount, cloudName, secureFolderName)
        }
    }

    private fun getCopyToSecureFolderMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.one_item_saved)
        } else {
            context.getString(R.string.multiple_items_saved, successCount)
        }
    }

    private fun getInternalOperationMessage(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }
    }

    private fun getFailMessage(): String {
        // Example: 3 of 5 items done formats the string with 3 and 5.
        return context.getString(R.string.couldnt_move_all_items, successCount, fileOperationRequest.totalCount)
    }

    private fun getCancelMessage(): String {
        // With one item done the total is left out; otherwise both counts are formatted in.
        return if (successCount == 1) {
            context.getString(R.string.transfer_cancelled_one_item_transferred)
        } else {
            context.getString(R.string.transfer_cancelled_items_transferred, successCount, fileOperationRequest.totalCount)
        }
    }
    private fun getFailNoFilesMessage(): String {
        return context.getString(R.string.no_files_to_move)
    }

    private fun getStorageFullMessage(): String {
        return context.getString(R.string.not_enough_space_in_internal_storage)
    }

    /**
     * Ignores type: only the add-files and move flags choose the wording, so even a failed or
     * cancelled result gets a moved or copied text built from successCount.
     */
    private fun createPreferenceMessage(): String {
        return if (isAddFilesOperation()) {
            getAddFilesOperationMessageForPreference()
        } else {
            getMoveItemMessageForPreference()
        }
    }

    private fun isAddFilesOperation() = fileOperationRequest.isAddFilesViewModel

    private fun getAddFilesOperationMessageForPreference(): String {
        return if (isMoveOperation()) {
            getAddFilesOperationMoveMessageForPreference()
        } else {
            getAddFileOperationCopyMessageForPreference()
        }
    }

    private fun isMoveOperation() = fileOperationRequest.isMoveOperation

    /**
     * Uses the same strings as the internal move toast.
     */
    private fun getAddFilesOperationMoveMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_move_sigular)
        } else {
            context.getString(R.string.toast_noti_move_plural, successCount)
        }
    }

    private fun getAddFileOperationCopyMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.toast_noti_copy_singular)
        } else {
            context.getString(R.string.toast_noti_copy_plural, successCount)
        }
    }

    private fun getMoveItemMessageForPreference(): String {
        return if (successCount == 1) {
            context.getString(R.string.one_item_moved)
        } else {
            context.getString(R.string.some_items_moved, successCount)
        }
    }

    /**
     * Reading toastMessage and preferenceMessage here forces both lazy values, so logging this
     * object resolves the Koin dependencies and loads string resources.
     */
    override fun toString(): String {
        val lineSeparator = System.lineSeparator()
        val sb = StringBuilder()

        sb.append("FileOperationResultMessage {").append(lineSeparator)
        sb.append("\ttype[$type], successCount[$successCount]").append(lineSeparator)
        sb.append("\ttoastMessage[$toastMessage], preferenceMessage[$preferenceMessage]").append(lineSeparator)
        sb.append("}").append(lineSeparator)

        return sb.toString()
    }

    /**
     * A literal rather than a resource, so it is not localized.
     */
    private fun getUnknownParameterMessage() = "something wrong"
}
