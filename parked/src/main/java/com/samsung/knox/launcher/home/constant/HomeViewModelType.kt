/*
 * Two view model kinds, Home and Folder, as a plain enum.
 */
package com.samsung.knox.launcher.home.constant

enum class HomeViewModelType {
    Home, Folder
}
