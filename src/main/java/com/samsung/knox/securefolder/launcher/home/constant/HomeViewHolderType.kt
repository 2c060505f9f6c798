/*
 * Kinds of view holder: home app, folder app, and folder.
 */
package com.samsung.knox.securefolder.launcher.home.constant

enum class HomeViewHolderType {
    HomeApp,
    FolderApp,
    Folder
}
