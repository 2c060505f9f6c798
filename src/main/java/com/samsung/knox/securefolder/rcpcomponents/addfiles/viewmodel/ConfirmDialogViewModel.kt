/*
 * Supplies the text and toggle state for an add-files confirmation dialog. Titles and messages are
 * picked from the injected Context by file count and by whether cloud files are involved. The
 * LiveData fields are exposed read-only and cast to MutableLiveData inside this class to be
 * updated. onClickMoreOrLess flips showInfo and its label together, and setHasCloudFiles drives
 * showMoreOrLess.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ConfirmDialogViewModel : ViewModel(), KoinComponent {
    private val tag = "ConfirmDialogViewModel"
    private val context : Context by inject()
    private val history: History by inject(named("remoteContentHistory"))

    private var hasCloudFiles : Boolean = false

    /**
     * Starts false because hasCloudFiles is still false at construction; only setHasCloudFiles
     * changes it later.
     */
    val showMoreOrLess: LiveData<Boolean> = MutableLiveData(hasCloudFiles)
    val showInfo: LiveData<Boolean> = MutableLiveData(false)

    /**
     * The initial label offers "show more" to match showInfo starting as false.
     */
    val showMoreOrLessText: LiveData<String> = MutableLiveData(context.getString(R.string.add_files_show_more))

    /**
     * Uses the hasCloudFiles argument, not the field. Both branches throw IllegalArgumentException
     * when fileCount is zero or negative.
     */
    fun getMessage(hasCloudFiles: Boolean, fileCount: Int): String {
        return if (hasCloudFiles) getCloudMessage(fileCount)
        else getNormalMessage(fileCount)
    }

    /**
     * For example, 1 gives the singular title, 5 gives the plural one, and 0 throws.
     */
    fun getTitle(fileCount: Int): String {
        if (fileCount <= 0) {
            throw IllegalArgumentException("fileCount is error!")
        }
        return if (fileCount == 1) {
            context.getString(R.string.addfiles_confirm_dialog_title_singular)
        } else {
            context.getString(R.string.addfiles_confirm_dialog_title_plural)
        }
    }

    /**
     * The label names the opposite action: while the info is shown, it offers "show less".
     */
    private fun getMoreOrLessText(showInfoText : Boolean) : String {
        return if (showInfoText) {
            context.getString(R.string.add_files_show_less)
        } else {
            context.getString(R.string.add_files_show_more)
        }
    }

    private fun getCloudMessage(fileCount: Int): String {
        if (fileCount <= 0) {
            throw IllegalArgumentException("fileCount is error!")
        }
        return if (fileCount == 1) {
            // The cloud name is passed as a format argument of the string resource.
            context.getString(R.string.add_files_msg_cloud_singular, getCloudName())
        } else {
            context.getString(R.string.add_files_msg_cloud_plural, getCloudName())
        }
    }

    private fun getNormalMessage(fileCount: Int): String {
        if (fileCount <= 0) {
            throw IllegalArgumentException("fileCount is error!")
        }
        return if (fileCount == 1) {
            context.getString(R.string.addfiles_confirm_dialog_msg_singular)
        } else {
            context.getString(R.string.addfiles_confirm_dialog_msg_plural)
        }
    }

    /**
     * The cloud name is supplied twice, once for each of the resource's two format arguments.
     */
    fun getMoreInfoMessage() : String = context.getString(R.string.add_files_more_info, getCloudName(), getCloudName())

    fun getCloudName() : String = context.getString(R.string.samsung_cloud_name)

    fun onClickMoreOrLess() {
        history.d(tag, "onClickMoreOrLess()")
        // If showInfo holds null, nothing changes. Otherwise false becomes true and the label
        // becomes "show less".
        showInfo.value?.let {
            (showInfo as MutableLiveData<Boolean>).value = !it
            (showMoreOrLessText as MutableLiveData<String>).value = getMoreOrLessText(!it)
        }
    }

    fun setHasCloudFiles(value : Boolean) {
        (showMoreOrLess as MutableLiveData<Boolean>).value = value
        // The field is updated after the observable value, so observers see the new value first.
        hasCloudFiles = value
    }
}
