/*
 * Builds the launcher's view models for ViewModelProvider by matching the requested class against
 * a fixed set of types, each created with a no-argument constructor.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried in order and the first match wins. isAssignableFrom checks whether
        // modelClass is a supertype, so asking for ViewModel itself returns a MainViewModel.
        val viewModel = when {
            modelClass.isAssignableFrom(MainViewModel::class.java) -> MainViewModel()
            modelClass.isAssignableFrom(AppChooserViewModel::class.java) ->
                AppChooserViewModel()
            modelClass.isAssignableFrom(CustomizeViewModel::class.java) ->
                CustomizeViewModel()
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The unchecked cast relies on the chosen branch matching T. A class outside the three
        // types has already thrown IllegalArgumentException by this point.
        return viewModel as T
    }
}
