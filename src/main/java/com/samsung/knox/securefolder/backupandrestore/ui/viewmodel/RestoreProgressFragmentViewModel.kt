/*
 * Switches a restore fragment between a progress layout and a no-item layout. Each update sets the
 * two LiveData flags to opposite values, so at most one layout is marked visible.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RestoreProgressFragmentViewModel : ViewModel() {
    val showProgressLayout = MutableLiveData<Boolean>()
    val showNoItemLayout = MutableLiveData<Boolean>()

    /**
     * Only the exact string "progress_state" selects the progress layout; any other value shows
     * the no-item layout.
     */
    private var currentState: String? = "progress_state"

    private fun showProgress() {
        showProgressLayout.value = true
        showNoItemLayout.value = false
    }

    private fun showNoItem() {
        showProgressLayout.value = false
        showNoItemLayout.value = true
    }

    private fun updateOnState() {
        if (currentState == "progress_state") {
            showProgress()
        } else {
            showNoItem()
        }
    }
    /**
     * Publishes the current state, so observers get values even before any `setState` call.
     */
    fun create() {
        updateOnState()
    }

    fun setState(state: String) {
        currentState = state
        updateOnState()
    }
}
