/*
 * Backs a folder screen, and all of its work uses parentId. It renames the folder item and
 * refreshes the title. It checks that the parent item still exists and hands a drop on the
 * move-to-home target to folderCloser. The rename and the drop run in viewModelScope coroutines,
 * while the existence check blocks.
 */
package com.samsung.knox.launcher.home.viewmodel

import outline.StringOutline

import androidx.lifecycle.viewModelScope

import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.launcher.home.constant.HomeViewModelType

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.core.component.get

/**
 * ViewModel for folder
 */
class FolderViewModel : HomeViewModelBase(HomeViewModelType.Folder) {

    companion object {
        /**
         * Resolves ApplicationInfoUtil through Koin, so the lazy applicationName reads it only
         * once.
         */
        private fun getApplicationNameOf(model: FolderViewModel) : String {
            return model.get<ApplicationInfoUtil>().appName
        }
    }

    /**
     * Application's name (read only)
     */
    val applicationName: String by lazy { getApplicationNameOf(this) }


    /**
     * When no item matches parentId, this logs and skips the rename.
     */
    private suspend fun updateFolderItemName(folderName: String) {
        val itemFolder = repositoryUtil.getItem(parentId)
        if (itemFolder == null) {
            history.e(tag, "updateFolderItemName() - cannot found folder[$parentId]!")
            return
        }

        folderHandler.editFolderName(itemFolder, folderName)
    }

    fun updateFolderName(folderName: String) {
        StringOutline.logConcat("updateFolderName(", folderName, ")", history, tag)
        // Both steps run in order in one coroutine, so updateTitle runs after the rename.
        viewModelScope.launch {
            updateFolderItemName(folderName)
            updateTitle()
        }
    }

    /**
     * Blocks the calling thread until the lookup returns and answers true when parentId has an
     * item.
     */
    fun isExistParent() : Boolean = runBlocking {
        val itemFolder = repositoryUtil.getItem(parentId)
        if (itemFolder == null)
            history.e(tag, "Cannot found parentId[$parentId]!!")
        itemFolder != null
    }

    fun onDropOnMoveToHomeView() {
        history.i(tag, "onDropOnMoveToHomeView")
        viewModelScope.launch {
            folderCloser.l(true)
        }
    }
}
