/*
 * Adds a selection of items either to the home screen or to a folder, depending on a flag. On the
 * home path, selected package names are split into names to install and names also found in the
 * hidden list, and two coroutines are launched on the injected scope: one installs, the other
 * re-adds the hidden apps. On the folder path, the selected items are given positions after the
 * last one under their parent, saved, and that parent folder is refreshed. Neither path waits for
 * its coroutines before returning.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.addapps.util.AddAppsInstallHelper
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HideAppsHelper
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddAppsTaskImpl : KoinComponent, AddAppsTask {

    private val coroutineScope: CoroutineScope by inject()
    private val addAppsInstallHelper: AddAppsInstallHelper by inject()
    private val repository: RepositoryUtil by inject()
    private val folderHandler: FolderHandler by inject()
    private val hideAppsHelper: HideAppsHelper by inject()

    private fun addApps(pair: Pair<List<String>, List<String>>) {
        // The two launches are independent, so installing and hiding may finish in either order.
        coroutineScope.launch {
            addAppsInstallHelper.installPackages(pair.first.toMutableList())
        }

        coroutineScope.launch {
            addHiddenApps(pair.second)
        }
    }

    private suspend fun addHiddenApps(hiddenPackageNames: List<String>) {
        val hiddenList = mutableListOf<Item>()
        hiddenPackageNames.forEach {
            // One package name can match several items, and all of them are collected so the
            // helper gets a single combined call.
            hiddenList.addAll(repository.getAppListWithPackageName(it))
        }
        hideAppsHelper.performAddHiddenApps(hiddenList)
    }

    private fun getAppPackageNameList(list: List<Item>?): MutableList<String> {
        list ?: return mutableListOf()
        val appPackageNameList = mutableListOf<String>()
        list.forEach { appPackageNameList.add(it.packageName) }
        return appPackageNameList
    }

    private suspend fun getFolder(folderId: Int): Item? {
        return repository.getItem(folderId)
    }

    private suspend fun moveApps(selectedList: List<Item>) {
        if (selectedList.isEmpty()) {
            return
        }
        // The first item's parentId is used as the parent for the whole list.
        val parentId = selectedList[0].parentId
        // If the last position under the parent is 4, three items get positions 5, 6 and 7.
        var position = repository.getLastPositionAsParentId(parentId) + 1
        for (item in selectedList) {
            item.position = position
            position++
        }
        repository.updateAppList(selectedList)
    }

    private fun moveFolder(selectedList: List<Item>) {
        coroutineScope.launch {
            // Positions are saved before the folder is read, so the folder update sees the new
            // order.
            moveApps(selectedList)
            if (selectedList.isEmpty()) {
                return@launch
            }
            // If no item exists for the parent id, the folder is left as it is.
            val folder = getFolder(selectedList[0].parentId) ?: return@launch
            folderHandler.updateFolder(folder)
        }
    }

    // Splits the selected package names into those to install and those that are also in the hidden list.
    private fun separateSelectedList(selectedList: List<Item>?, hiddenList: List<Item>?): Pair<List<String>, List<String>> {
        val appsPackageNameList = getAppPackageNameList(selectedList)
        val hiddenAppPackageNameList = getAppPackageNameList(hiddenList)
        val duplicateList = mutableListOf<String>()
        appsPackageNameList.forEach {
            if (hiddenAppPackageNameList.contains(it)) {
                duplicateList.add(it)
            }
        }
        // For selected [a, b, c] and hidden [b], this gives install [a, c] and hidden [b].
        appsPackageNameList.removeAll(duplicateList)
        return Pair(appsPackageNameList, duplicateList)
    }

    override fun run(selectedList: List<Item>, hiddenList: List<Item>?, isHome: Boolean) {
        if (isHome) {
            addApps(separateSelectedList(selectedList, hiddenList))
        } else {
            moveFolder(selectedList ?: mutableListOf())
        }
    }
}
