/*
 * Three kinds of home-screen view holders: home app, folder app, folder.
 */
package com.samsung.knox.launcher.home.constant

enum class HomeViewHolderType {
    HomeApp, FolderApp, Folder;
}
