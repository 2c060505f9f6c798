/*
 * Turns a string state into two opposite layout-visibility flags: "progress_state" shows the
 * progress layout and hides the no-item layout, and any other string does the reverse. create()
 * applies the current state. setState() stores a new state and applies it at once.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RestoreProgressFragmentViewModel : ViewModel() {

    val showProgressLayout = MutableLiveData<Boolean>()
    val showNoItemLayout = MutableLiveData<Boolean>()

    /**
     * Starts as "progress_state", so create() shows the progress layout unless setState() ran
     * first.
     */
    private var currentState: String = "progress_state"

    /** ---------------- [Init functions] ---------------- **/
    fun create() {
        updateOnState()
    }

    /** ---------------- [Show functions] ---------------- **/
    private fun showNoItem() {
        showProgressLayout.value = false
        showNoItemLayout.value = true
    }

    private fun showProgress() {
        showProgressLayout.value = true
        showNoItemLayout.value = false
    }

    /** ---------------- [Update functions] ---------------- **/
    private fun updateOnState() {
        if (currentState == "progress_state") {
            showProgress()
        } else {
            showNoItem()
        }
    }

    fun setState(state: String) {
        currentState = state

        updateOnState()
    }
}
