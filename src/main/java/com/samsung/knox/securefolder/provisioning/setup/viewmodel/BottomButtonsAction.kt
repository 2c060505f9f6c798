package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Actions of the previous and next bottom buttons, with the enabled state of the next button.
 * If an instance wants to use BottomButtonsAction, it should extend this interface.
 */
interface BottomButtonsAction {
    /**
     * Enabled state of the next button, set by the implementer; clickNext does not check it.
     */
    val nextEnable: MutableLiveData<Boolean>
    fun clickPrevious()

    fun clickNext()
}
