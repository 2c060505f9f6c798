/*
 * Switches the restore screen between a progress layout and a no-item layout. The two LiveData
 * values are always set to opposite values. Any state other than PROGRESS_STATE shows the no-item
 * layout. create applies currentState, which starts as progress.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.BaseViewModel

class RestoreProgressFragmentViewModel : BaseViewModel() {
    companion object {
        private const val PROGRESS_STATE = "progress_state"
    }

    var currentState = PROGRESS_STATE

    val showProgressLayout = MutableLiveData<Boolean>()
    val showNoItemLayout = MutableLiveData<Boolean>()

    fun create() {
        updateOnState()
    }

    /**
     * For example, setState("done") sets showProgressLayout to false and showNoItemLayout to true.
     */
    fun setState(state: String) {
        currentState = state
        updateOnState()
    }

    private fun updateOnState() {
        if (currentState == PROGRESS_STATE)
            showProgress()
        else {
            showNoItem()
        }
    }

    private fun showProgress() {
        showProgressLayout.value = true
        showNoItemLayout.value = false
    }

    private fun showNoItem() {
        showProgressLayout.value = false
        showNoItemLayout.value = true
    }
}
