/*
 * Two view model kinds, one for home and one for folder.
 */
package com.samsung.knox.securefolder.launcher.home.constant

enum class HomeViewModelType {
    Home, Folder
}
