/*
 * Declares the actions a view model can run on selected launcher items, such as uninstalling,
 * disabling and hiding them, along with an uninstall event stream and resume and
 * uninstall-completion hooks.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Intent
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.model.Item

interface SelectionOptionHelper {
    val uninstall: LiveData<Event<Pair<Intent, String>>>

    fun onResume()
    suspend fun uninstall(selectedItemList: List<Item>)
    suspend fun disable(selectedItemList: List<Item>)
    suspend fun performHide(selectedItemList: List<Item>)
    suspend fun performAddHiddenApps(addAppList: List<Item>)
    fun uninstallComplete()
}
