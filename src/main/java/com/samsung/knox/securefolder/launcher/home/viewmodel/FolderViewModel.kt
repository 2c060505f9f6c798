/*
 * Handles actions on the folder whose item is identified by parentId, looking it up through
 * repositoryUtil and editing it through folderHandler.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.launcher.home.constant.HomeViewModelType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FolderViewModel : HomeViewModelBase(HomeViewModelType.Folder) {
    /**
     * The name is resolved from Koin on the first read and then cached.
     */
    val applicationName: String by lazy {
        getKoin().get<ApplicationInfoUtil>().getAppName()
    }

    /**
     * This blocks the calling thread until the repository lookup finishes, and it logs an error
     * when no item exists.
     */
    fun isExistParent() : Boolean {
        return runBlocking {
            repositoryUtil.getItem(parentId) != null
        }.also {
            if (!it) history.e(tag, "Cannot found parentId[$parentId]!!")
        }
    }

    fun onDropOnMoveToHomeView() {
        history.i(tag, "onDropOnMoveToHomeView")
        viewModelScope.launch {
            folderCloser.value = true
        }
    }

    fun updateFolderName(folderName: String) {
        history.i(tag, "updateFolderName($folderName)")
        // updateTitle runs only after the rename returns, in the same coroutine, and it runs even
        // when the folder was not found.
        viewModelScope.launch {
            updateFolderItemName(folderName)
            updateTitle()
        }
    }

    private suspend fun updateFolderItemName(folderName: String) {
        val item = repositoryUtil.getItem(parentId)
        // A missing folder is logged and the rename is skipped without any error reaching the
        // caller.
        if (item == null) {
            history.e(tag, "updateFolderItemName() - cannot found folder[$parentId]!")
            return
        }
        folderHandler.editFolderName(item, folderName)
    }
}
