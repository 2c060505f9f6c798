/*
 * Declares the app store the launcher reads and writes. It offers suspend queries and batch
 * inserts, updates and deletes over App rows, plus one non-suspend call that returns a LiveData
 * list selected by an alphabetical flag.
 */
package com.samsung.knox.securefolder.launcher.model

import androidx.lifecycle.LiveData

interface Repository {
    suspend fun getSize(): Int

    fun getAppListLiveData(isAlphabetical: Boolean): LiveData<List<App>>
    suspend fun getAppId(packageName: String, activityName: String): Int
    suspend fun getHideAppList(): List<App>
    suspend fun getAppList(): List<App>
    /**
     * Returns null when no App matches the package.
     */
    suspend fun getApp(packageName: String): App?

    suspend fun refreshAppList(appList: List<App>)
    suspend fun insertAppList(appList: List<App>)
    suspend fun deleteAppList(appList: List<App>)
    suspend fun updateApp(app: App)
    suspend fun updateAppList(appList: List<App>)
    suspend fun updateAppListForOnPackageChanged(appList: List<App>)
    suspend fun updateAppLabelAndIcon(app: App)

}
