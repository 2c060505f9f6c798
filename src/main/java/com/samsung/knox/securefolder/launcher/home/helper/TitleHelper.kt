/*
 * Exposes a title as observable resource state, refreshed by a suspending call for a parent id.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.coroutine.Resource

interface TitleHelper {
    val title: LiveData<Resource<String>>
    suspend fun updateTitle(parentId: Int)
}
