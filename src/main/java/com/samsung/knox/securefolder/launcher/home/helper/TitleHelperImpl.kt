/*
 * Publishes the launcher title as LiveData, starting as Resource.Empty. It shows the app name when
 * parentId is Int.MIN_VALUE and otherwise the label of the repository item with that id. Both
 * lookups run on the IO dispatcher and post a Success only when the text differs from the current
 * Success, so observers are not notified again for an unchanged title.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TitleHelperImpl : KoinComponent, TitleHelper {

    private val repositoryUtil by inject<RepositoryUtil>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    override val title = MutableLiveData<Resource<String>>(Resource.Empty)

    override suspend fun updateTitle(parentId: Int) {
        // Int.MIN_VALUE is the marker for the top level, which uses the app name instead of a
        // folder label.
        if (parentId == Int.MIN_VALUE) {
            getAppTitle()
        } else {
            getFolderLabel(parentId)
        }
    }

    private suspend fun getAppTitle() = withContext(dispatcherProvider.io) {
        val appName = get<ApplicationInfoUtil>().getAppName()
        val current = title.value
        // The check reads title.value, which does not yet include a value that postValue has
        // queued but the main thread has not applied.
        if (current is Resource.Success && appName == current.data) return@withContext
        title.postValue(Resource.Success(appName))
    }

    private suspend fun getFolderLabel(parentId: Int) = withContext(dispatcherProvider.io) {
        // A missing item or a null label throws IllegalArgumentException out of updateTitle and
        // leaves the title unchanged.
        val folderLabel = repositoryUtil.getItem(parentId)?.label
            ?: throw IllegalArgumentException("onCreate() can't find the folder - parentId[$parentId]")
        val current = title.value
        if (current is Resource.Success && folderLabel == current.data) return@withContext
        title.postValue(Resource.Success(folderLabel))
    }
}
