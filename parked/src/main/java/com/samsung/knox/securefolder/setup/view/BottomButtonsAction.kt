/*
 * Holds a Next-enable LiveData flag and abstract Next and Previous click handlers.
 */
package com.samsung.knox.securefolder.setup.view

import androidx.lifecycle.MutableLiveData

abstract class BottomButtonsAction {

    var nextEnable = MutableLiveData<Boolean>()
    abstract fun clickNext()
    abstract fun clickPrevious()

}
