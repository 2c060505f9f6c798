/*
 * Regenerates the folder icons of the private profile. It loads that profile's whole item list
 * once and picks out the folders. For each folder it collects the items whose parentId equals the
 * folder id, turns them into AppIconInfo entries and hands them to FolderIconHelper to draw a
 * composite icon, which is stored as bytes on the folder item. Only the folder items are written
 * back through RepositoryUtil, in one call at the end.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.ext.toByteArray
import com.samsung.knox.securefolder.common.helper.graphic.FolderIconHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.securefolder.common.model.AppIconInfo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FolderIconUpdaterImpl : FolderIconUpdater, KoinComponent {
    private val repositoryUtil: RepositoryUtil by inject()
    private val folderHelper: FolderIconHelper by inject()

    // Rebuilds the icon of every private profile folder from the icons of its items
    override suspend fun updateFolderIcon() {
        val appList = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
        val folderList = mutableListOf<Item>().apply {
            addAll(appList.filter {
                it.isFolder()
            })
        }

        if (folderList.isEmpty()) {
            return
        }

        folderList.forEach { folder ->
            val items = mutableListOf<Item>()
            // Children are found by scanning the full list again for each folder, so only items
            // that point straight at this folder's id count.
            items.addAll(appList.filter { it.parentId == folder.id })
            folder.icon = folderHelper.createFolderIcon(
                    items.map {
                        AppIconInfo(
                                it.activityName,
                                it.label,
                                it.icon,
                                it.position
                        )
                    }, 0xCCE9E9E9.toInt())!!.toByteArray()
        }
        repositoryUtil.updateAppList(folderList)
    }
}
