/*
 * Fetches the repository's app list and returns it as a new mutable list.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import com.samsung.knox.securefolder.launcher.model.App

suspend fun MainViewModel.loadAppList(): MutableList<App> {
    val appList = repository.getAppList().toMutableList()
    return appList
}
