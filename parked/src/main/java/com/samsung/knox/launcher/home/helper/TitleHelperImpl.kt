/*
 * Keeps the title value current. The top-level id loads the application name, and any other id
 * loads that folder item's label from the repository. Both lookups run on the IO dispatcher and
 * call title.l only when the new text differs from title.d(), so an unchanged title is not set
 * again.
 */
package com.samsung.knox.launcher.home.helper

import androidx.lifecycle.P_2
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TitleHelperImpl : KoinComponent, TitleHelper {
    private val repositoryUtil: RepositoryUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * The title starts as an empty string until updateTitle first runs.
     */
    override val title: P_2<String> = P_2("")

    override suspend fun updateTitle(parentId: Int) {
        // Int.MIN_VALUE stands for the top level, which shows the app name
        if (parentId == Int.MIN_VALUE) {
            getAppTitle()
        } else {
            getFolderLabel(parentId)
        }
    }

    private suspend fun getAppTitle() {
        withContext(dispatcherProvider.io) {
            val appUtil: ApplicationInfoUtil = get<ApplicationInfoUtil>()
            val appName = appUtil.getAppName()
            if (appName != title.d()) {
                title.l(appName)
            }
        }
    }

    private suspend fun getFolderLabel(parentId: Int) {
        withContext(dispatcherProvider.io) {
            val item: Item? = repositoryUtil.getItem(parentId)
            val label = item?.label
            if (label != null) {
                if (label != title.d()) {
                    title.l(label)
                }
            } else {
                // A missing item or a null label throws out of updateTitle, so callers must handle
                // the exception; the title keeps its previous value.
                throw IllegalArgumentException("onCreate() can't find the folder - parentId[$parentId]")
            }
        }
    }
}
