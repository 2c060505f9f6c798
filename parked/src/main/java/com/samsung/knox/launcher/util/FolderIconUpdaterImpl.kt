/*
 * Regenerates the icon of each folder in the user-profile app list from the apps it directly
 * holds, then writes the folders back. updateFolderIcon loads the list once and picks out the
 * folder items. It matches children by parentId == folder.id and stores each rendered icon as
 * bytes on its folder item. It then saves all folders in one updateAppList call.
 */
package com.samsung.knox.launcher.util

import F8.a_2
import com.samsung.knox.common.ext.toByteArray
import com.samsung.knox.common.helper.graphic.FolderIconHelper
import com.samsung.knox.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.common.model.AppIconInfo
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType

class FolderIconUpdaterImpl : FolderIconUpdater, a_2 {

    /**
     * Both helpers are resolved on first use through getKoin(), not at construction.
     */
    private val repositoryUtil: RepositoryUtil by lazy {
        getKoin().a.d.a(RepositoryUtil::class, null, null) as RepositoryUtil
    }
    private val folderHelper: FolderIconHelper by lazy {
        getKoin().a.d.a(FolderIconHelper::class, null, null) as FolderIconHelper
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override suspend fun updateFolderIcon() {

        val appList: List<Item> = repositoryUtil.getAppListAsUser(
            UserType.USER_PROFILE,
        )
        val folders = mutableListOf<Item>().apply {
            for (app in appList) {
                if (app.isFolder) {
                    add(app)
                }
            }
        }

        // With no folders there is nothing to redraw, and no update is written.
        if (folders.isEmpty()) {
            return
        }

        folders.forEach { folder ->
            val appItems = mutableListOf<Item>().apply {
                for (app in appList) {
                    if (app.parentId == folder.id) {
                        add(app)
                    }
                }
            }
            // Each child's activity name, label, icon and position, with the last flag false, feed
            // the folder preview.
            val appsInFolder = appItems.map {
                AppIconInfo(
                    it.activityName,
                    it.label,
                    it.icon,
                    it.position,
                    false,
                )
            }
            folder.icon = folderHelper.createFolderIcon(
                appsInFolder,
                -857085463,
            ).toByteArray()
        }

        repositoryUtil.updateAppList(folders)
    }
}
