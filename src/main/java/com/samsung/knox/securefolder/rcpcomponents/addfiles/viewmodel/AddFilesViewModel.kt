/*
 * Runs the add-files flow. It exposes the category list and one-shot events as read-only LiveData,
 * and casts them back to MutableLiveData inside the class to set values. A clicked category
 * receives this model as its CategoryAction and can request an activity launch through
 * startActivityForResult. The picked data then comes back through onActivityResult. A positive
 * item count switches the fragment to AddFiles, updates the source paths in a coroutine and then
 * emits enableButtons. A dialog button runs move, copy or cancel on the transfer helper and then
 * sets activityFinish.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.rcpcomponents.constant.AddFilesFragmentType
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AddFilesViewModel : ViewModel(), KoinComponent, CategoryAction, FileTransferHelperCallback {
    private val tag = "AddFilesViewModel"

    private val context by inject<Context>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val history by inject<History>(qualifier = named("remoteContentHistory"))
    /**
     * Hands this view model to the helper's Koin definition as a parameter, so the helper can call
     * back into showToast.
     */
    private val fileTransferHelper by inject<FileTransferHelper>(parameters = { parametersOf(this) }, mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val addFilesCategoryList by lazy {
        getKoin().get<AddFilesCategoryList>().addFilesCategoryList
    }

    /**
     * Reading the lazy list here resolves it while the model is being constructed, so the category
     * list is taken from Koin once, at creation.
     */
    val addFilesCategoryListLiveData: LiveData<List<AddFilesCategory>> = MutableLiveData(addFilesCategoryList)

    val startActivityLiveData: LiveData<Event<Intent>> = MutableLiveData<Event<Intent>>()
    val startActivityResultLiveData: LiveData<Event<Pair<Intent, Int>>> = MutableLiveData<Event<Pair<Intent, Int>>>()
    /**
     * Starts as Category and changes to AddFiles only after a returned pick has at least one item.
     */
    val fragmentType: LiveData<AddFilesFragmentType> = MutableLiveData(AddFilesFragmentType.Category)
    val activityFinish: LiveData<Boolean> = MutableLiveData<Boolean>()
    val enableButtons: LiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

    val anchorPosition = IntArray(2)

    /**
     * The result is ignored unless resultCode is RESULT_OK and data is non-null. Note that
     * resultCode comes before requestCode in this signature.
     */
    fun onActivityResult(resultCode: Int, requestCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            history.w(tag, "onActivityResult() - resultCode[$resultCode] error!")
            return
        }

        if (data == null) {
            history.w(tag, "onActivityResult() - data is null!")
            return
        }
        history.v(tag, "onActivityResult() - requestCode[$requestCode], data[${data}]")

        updateItemCount(data, requestCode)
    }

    /**
     * The helper counts the items for this request code. For example, 3 switches the fragment and
     * starts the path update, while 0 only logs a warning and leaves fragmentType unchanged.
     */
    private fun updateItemCount(data: Intent, requestCode: Int): Int {
        val fileCount = fileTransferHelper.getItemCount(data, requestCode)
        if (fileCount > 0) {
            (fragmentType as MutableLiveData<AddFilesFragmentType>).value = AddFilesFragmentType.AddFiles

            // Runs as a coroutine, so enableButtons fires only after the suspending path update
            // has finished.
            viewModelScope.launch { updateSourcePaths(data) }

            history.i(tag, "updateItemCount() - fileCount[$fileCount]")
        } else {
            history.w(tag, "updateItemCount() - fileCount[$fileCount] is error!!")
        }

        return fileCount
    }

    val fileCount: Int
        get() = fileTransferHelper.fileCount

    val hasCloudFiles: Boolean
        get() = fileTransferHelper.hasCloudFiles

    private suspend fun updateSourcePaths(data: Intent) {
        fileTransferHelper.updateSourcePaths(data)

        (enableButtons as MutableLiveData<Event<Unit>>).value = Event(Unit)
    }

    fun onClick(addFilesCategory: AddFilesCategory) {
        addFilesCategory.performClick(this)
    }

    /**
     * Launched in viewModelScope, which uses the main dispatcher, so the toast is shown on the
     * main thread.
     */
    override fun showToast(stringId: Int) {
        viewModelScope.launch {
            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does not launch anything itself. It posts the intent and request code for an observer to
     * start, and setValue requires the main thread.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        history.i(tag, "startActivityForResult() - intent[$intent], requestCode[$requestCode]")
        (startActivityResultLiveData as MutableLiveData<Event<Pair<Intent, Int>>>).value = Event(Pair(intent, requestCode))
    }

    /**
     * Positive maps to move, negative to copy and neutral to cancel. Any other value throws before
     * activityFinish is set.
     */
    fun onClickDialogButton(button: Int) {
        when (button) {
            DialogInterface.BUTTON_POSITIVE -> moveFiles()
            DialogInterface.BUTTON_NEGATIVE -> copyFiles()
            DialogInterface.BUTTON_NEUTRAL -> cancel()
            else -> throw IllegalArgumentException("button[$button] is error!")
        }

        (activityFinish as MutableLiveData<Boolean>).value = true
    }

    /**
     * Only launches the move, so activityFinish is set before the move completes. copyFiles
     * behaves the same way.
     */
    private fun moveFiles() {
        viewModelScope.launch { fileTransferHelper.moveFiles() }
    }

    private fun copyFiles() {
        viewModelScope.launch { fileTransferHelper.copyFiles() }
    }

    /**
     * Unlike move and copy, cancel runs synchronously.
     */
    private fun cancel() {
        fileTransferHelper.cancel()
    }

    /**
     * Closes the activity without starting any transfer.
     */
    fun dismissCategoryDialog() {
        (activityFinish as MutableLiveData<Boolean>).value = true
    }
}
