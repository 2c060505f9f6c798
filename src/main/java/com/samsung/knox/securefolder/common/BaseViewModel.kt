/*
 * Gives view models one way to start a coroutine: in tests it launches on the ServiceLocator's
 * shared scope, otherwise on viewModelScope with the given dispatcher, Main by default.
 */
package com.samsung.knox.securefolder.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.ServiceLocator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    fun runCoroutine(
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
        block: suspend () -> Unit,
    ): Job {

        // In testing the dispatcher argument is ignored, and the job belongs to ServiceLocator's
        // scope instead of viewModelScope.
        if (ServiceLocator.isTesting) {
            return ServiceLocator.coroutineScope.launch {
                block()
            }
        }

        return viewModelScope.launch(coroutineDispatcher) {
            block()
        }
    }
}
